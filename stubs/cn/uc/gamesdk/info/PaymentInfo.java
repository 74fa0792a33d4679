/* Stand-in for the UC game SDK, which the game supplies: only what this adapter calls. */
package cn.uc.gamesdk.info;

/**
 * Values are only stored here; toString builds the text that UCGameSDK.pay logs.
 */
public class PaymentInfo {

	private boolean allowContinuousPay;
	private String customInfo;
	private int serverId;
	private String roleId;
	private float amount;

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "customInfo=" + customInfo + " serverId=" + serverId + " roleId=" + roleId
				+ " amount=" + amount + " allowContinuousPay=" + allowContinuousPay;
	}
}
