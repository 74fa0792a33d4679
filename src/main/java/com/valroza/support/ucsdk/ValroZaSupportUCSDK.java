/*
 * Adapts the UC game SDK to the shared ThirdpartySupporter request/response scheme.
 * handlePlatformRequest maps numeric request codes to login, logout, role submission, payment,
 * user center and exit actions, and hands unmatched codes to the superclass. create only stores
 * the user info, which initSDK later passes to initPlatformSDK to register a logout listener and
 * initialize the SDK. Init and login both use a two-call handshake over currentMessageCode: the
 * first call posts a message to the handler, and only the next call acts. Login state lives in
 * isLoginPlatformAccount, and several paths schedule a one-shot XMCheckLoginTask that retries
 * login while it is false.
 */
package com.valroza.support.ucsdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ValroZaSupportUCSDK extends ThirdpartySupporter {

	
	/**
	 * Request code 200 is handled exactly like 326.
	 */
	final int EXIT_PLATFORM = 200;
	
	/**
	 * User info stored by create and used for the first initialization through initSDK.
	 */
	public String[] initData;
	/**
	 * The array last passed to initPlatformSDK, reused for re-initialization after SDK code -10
	 * and in resume.
	 */
	public String[] twodata;
	/**
	 * When true, resume re-initializes with twodata and then clears it.
	 */
	boolean isAgainInitSDK = false;
	/**
	 * Set only by a successful init callback (code 0); exitPlatform does nothing until then.
	 */
	public boolean isInitSDK = false;// 是否初始化sdk； 
	
	/**
	 * Written from SDK callbacks and read on Timer threads, hence volatile; XMCheckLoginTask
	 * retries login only while it is false.
	 */
	public volatile boolean isLoginPlatformAccount = false;//true已登录，false未登录
	
	/**
	 * -1 means idle, 5 means an init message is pending, and 0 means a login message is pending;
	 * initSDK and platformAccountLogin each act only on -1 or on their own code.
	 */
	volatile int currentMessageCode = -1;
	@Override
	public void handlePlatformRequest(int platform, int request, String data) {
		// Codes 326 and EXIT_PLATFORM exit only once the SDK is initialized, while -200 goes
		// through platformExitSDK without that check and also removes the float button.
		switch (request) {
		case 10:
			platformAccountLogin();
			break;
		case 11:
			platformLoginSuccess(data);
			break;
		case 14:
			platformAccountAgainLogin();
			break;
		case 20:
			platformAccountLogout();
			break;
		case 30:
			platformEnterPlatform();
			break;
		case 40:
			platformRecharge(data);
			break;
            case 220:
                initSDK();
                break;
      case 170:
      	  platformAccountManager();
      	  break;
      	  
      	case -200:
       	  platformExitSDK();
       	  break;
		case 326:
			exitPlatform();
			break;
		case EXIT_PLATFORM:
			exitPlatform();
			break;
		default:
			super.handlePlatformRequest(platform, request, data);
			break;
		}
	}

	
	
	
	@Override
	public void create(Context context,
			ThirdpartyResponse sThirdpartyResponse,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper, String[] userInfo) {
		super.create(context, sThirdpartyResponse, thirdpartyHandler, thirdpartyHelper, userInfo);
		
		// Only stored here; the SDK is initialized later, through request 220.
		initData = userInfo;
		
			
	}
	
	
	/**
	 * Two-pass handshake. The first call only posts message 5 to the handler. A call made while
	 * the code is still 5 initializes the SDK and resets it to -1. The code is shared with
	 * platformAccountLogin, so while a login is pending (0) this does nothing.
	 */
	public void initSDK(){
		if(currentMessageCode == -1){
			currentMessageCode =5;
			ThirdpartySupporter.getThirdpartyHandler().sendMessage(currentMessageCode);
		}else if(currentMessageCode == 5){
			    initPlatformSDK(getContext(),initData);
			    currentMessageCode =-1;
		}
	}
	
	
	//1.登录平台
	private void platformAccountLogin(){
		// Same two-call pattern as initSDK: the first call posts message 0, and a later call made
		// while the code is still 0 opens the SDK login and returns the code to -1, whatever the
		// login outcome.
		if(currentMessageCode == -1){
			currentMessageCode =0;
			ThirdpartySupporter.getThirdpartyHandler().sendMessage(currentMessageCode);

		}else if(currentMessageCode == 0){
			//login

			 try {
				 UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
					 @Override
					 public void callback(int code, String msg) {
						 switch (code) {
						 case 0: {
							  String sessionId = UCGameSDK.defaultSDK().getSid();
                              createFloatButton();
                              // The session id is reported as response 11 with a trailing '|',
                              // before the login flag becomes true.
                              handlePlatformResponse(11,sessionId + "|",0);
                              isLoginPlatformAccount = true;
						 } break;
						 }
						 // On -10 the SDK is re-initialized with twodata and the failure is
						 // reported as response 13; on -600 a retry is scheduled only while not
						 // logged in.
						 if(code == -10){
							 initPlatformSDK(getContext(),twodata);
							 handlePlatformResponse(13,"登录失败！没有初始化sdk",0);
		                     isLoginPlatformAccount = false;
						 }
						 if(code == -600){
							 	if(!isLoginPlatformAccount){
			    	                Timer timer = new Timer();
			    	        		// The first run comes after 300 ms; the task cancels its own
			    	        		// timer after running, so the long period never triggers a
			    	        		// second run.
			    	        		timer.schedule(new XMCheckLoginTask(timer),300,2000000);
			    	            }
						 }
					 }
				 };
				 // The stored context must be an Activity, otherwise this cast throws
				 // ClassCastException, which the catch below does not handle.
				 Activity activity=(Activity)getContext();
				 UCGameSDK.defaultSDK().login(activity, loginCallbackListener);
			 } catch (UCCallbackListenerNullException e) {
				 e.printStackTrace();
			 }
			currentMessageCode =-1;
		}
		
	}
	
	
	// 3.记录角色信息
	private void platformLoginSuccess(String data) {
		        try {
		            // 调用SubmitExtendData()进行角色信息上传
		             String[] arrData = data.split("\\|");
		                
		            JSONObject jsonExData = new JSONObject();
		            jsonExData.put("roleId", arrData[0]);// 角色ID
		            jsonExData.put("roleName", arrData[1]);// 角色名
		            jsonExData.put("roleLevel", arrData[2]);// 角色等级
		            jsonExData.put("zoneId", 192825);// 游戏区ID
		            jsonExData.put("zoneName", arrData[4]);// 游戏区名
		            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
		        } catch (Exception e) {
		        	
		        }
		    }
	
	
	//7.平台充值
	private void platformRecharge(String data) {
			// Needs six '|'-separated fields, with indexes 1 and 5 parsing as integers; e.g.
			// "g|1|r|n|3|60" sets custom info "g" and amount 60.0. A parse failure here is not
			// caught.
			String[] arrData = data.split("\\|");
	        String guid = arrData[0];
	        Integer.valueOf(arrData[1]);
	        String roleId = arrData[2];
	        String roleName = arrData[3];
	        String roleGrade = arrData[4];
	        float amount = Integer.valueOf(arrData[5]);
	        PaymentInfo pInfo = new PaymentInfo();
	        pInfo.setAllowContinuousPay(false);
	        pInfo.setCustomInfo(guid);// 自定义信息
	        pInfo.setServerId(0);// 游戏服务器编号
	        pInfo.setRoleId(roleId);//角色ID
	        pInfo.setRoleId(roleName); 
	        pInfo.setRoleId(roleGrade);
	        pInfo.setAmount(amount);
	        try {
				// The order id arrives later through payResultListener, which reports response 40
				// only for status 0 with a non-null order.
				UCGameSDK.defaultSDK().pay(getContext(), pInfo,payResultListener);
			} catch (UCCallbackListenerNullException e) {
			}
	}
	
	//9.平台账号注销
	private void platformAccountLogout() {
        try {
			// Response 21 and the cleared login flag follow only a logout that does not throw; if
			// it throws, the catch skips both.
			UCGameSDK.defaultSDK().logout();
			// 登出sdk
            Activity activity=(Activity)getContext();
            UCGameSDK.defaultSDK().destoryFloatButton(activity);
            handlePlatformResponse(21,"账号注销",0);
            isLoginPlatformAccount =false;
		} catch (UCCallbackListenerNullException e) {
		}
    }
	

	 private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
	        @Override
	        public void callback(int statuscode, OrderInfo orderinfo) {
	            if (statuscode == 0 &&
	                orderinfo != null) {
                    handlePlatformResponse(40,orderinfo.getOrderId(),0);
	            } 
	        }
	    };
	    
	    
	    //8.平台进入游戏平台
		private void platformEnterPlatform() {
			try {
				 // 进入sdk的客户中心
				UCGameSDK.defaultSDK().enterUserCenter(getContext(), new UCCallbackListener<String>() {

				    @Override
				    public void callback(int statuscode, String data) {
				    }
				});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
			 
		}

    
	  //4.平台再次登入游戏
	    private void platformAccountAgainLogin() {
	    	// Same teardown as platformAccountLogout, then a login retry after 900 ms; the flag
	    	// was just cleared, so the check always passes.
	    	try {
				UCGameSDK.defaultSDK().logout();
				// 登出sdk
	            Activity activity=(Activity)getContext();
	            UCGameSDK.defaultSDK().destoryFloatButton(activity);
				handlePlatformResponse(21,"账号注销",0);
	            isLoginPlatformAccount =false;
				if(!isLoginPlatformAccount){
    	                Timer timer = new Timer();
    	        		timer.schedule(new XMCheckLoginTask(timer),900,2000000);
    	            }
			} catch (UCCallbackListenerNullException e) {
			}
	    }
	    
	  //2.1.平台开启浮窗
	    private void createFloatButton(){
	    	Activity activity=(Activity)getContext();
        try {
	        	UCGameSDK.defaultSDK().createFloatButton(activity, new UCCallbackListener<String>() {
	    	        @Override
	    	        public void callback(int statuscode, String data) {
	    	        }
	    	    });
				// The button is shown right after it is created; both SDK exceptions are only
				// logged, so login still reports success.
				UCGameSDK.defaultSDK().showFloatButton(activity,100,50, true);
				
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (UCFloatButtonCreateException e) {
				e.printStackTrace();
			}
    
	    }
	  //5.平台使用游戏平台
	    private void platformAccountManager() {
	    	//通过SDK接口调用接口
	    	 try {
				UCGameSDK.defaultSDK().enterUserCenter(getContext(), new UCCallbackListener<String>() {
				     @Override
				     public void callback(int statuscode, String data) {
				         // -10 re-initializes with twodata, -11 schedules a login retry while not
				         // logged in, and any other code is ignored.
				         switch(statuscode){
				         case -10:
				        	 initPlatformSDK(getContext(),twodata);
				             break;
				         case -11:
				        	  if(!isLoginPlatformAccount){
				        	                Timer timer = new Timer();
				        	        		timer.schedule(new XMCheckLoginTask(timer),900,2000000);// 点注销,重新登陆												       
				        	           }
				             
				             break;
				         }
				     }
				 });
			} catch (Exception e) {
				e.printStackTrace();
			}
	    
	    }
    
    
    
		private void platformExitSDK() {
        	Activity activity=(Activity)getContext();
        	// Unlike exitPlatform, this runs regardless of isInitSDK and ignores the exit result.
        	UCGameSDK.defaultSDK().destoryFloatButton(activity);
        	UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>() {
        	     @Override
        	     public void callback(int code, String msg) {
        	     }
        	 });
		}
		
        private void exitPlatform() {
	    	
	    	Activity activity=(Activity)getContext();
	    	if (isInitSDK) {
	    		UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>() {
	        	     @Override
	        	     public void callback(int code, String msg) {
	        	         // -702 removes the float button and kills the whole process; -703 and any
	        	         // other code leave the game running.
	        	         switch (code) {
	        	         case -702:
	        	             // SDK退出后回收资源并结束进程
	        	             UCGameSDK.defaultSDK().destoryFloatButton((Activity) getContext());
	        	             android.os.Process.killProcess(android.os.Process.myPid());
	        	             break;
	        	         case -703:
	        	             // 继续游戏
	        	             break;
	        	         
	        	         default:
	        	             break;
	        	         }
	        	     }
	        	 });    			
	    		
			}
	    }
    
	    @Override
		public void destroy() {
			// 退出
	    	exitPlatform();
		}

		
        public void initPlatformSDK(final Context context,String[] loginData){
        	// Recorded first, so a later -10 from login or the user center re-initializes with
        	// these same values.
        	twodata = loginData;
        	boolean isMonosyllabic = false;
        		try {
					UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {
					        @Override
					        public void callback(int statuscode, String msg) {
					            // Logout notifications: -10 restarts the init handshake, -11
					            // restarts the login handshake, 0 reports logout and schedules a
					            // login retry, and -2 runs the full logout.
					            if(statuscode == -10){
					            	initSDK();
					            }
					            if(statuscode == -11){
					            	platformAccountLogin();
					            }
					            if (statuscode == 0) {
					            	handlePlatformResponse(21, "账号注销", 0);
					            	isLoginPlatformAccount =false;
					            	if(!isLoginPlatformAccount){
					            		Timer timer = new Timer();
						        		timer.schedule(new XMCheckLoginTask(timer),900,2000000);
						            }
					            }
					            if (statuscode == -2) {
					            	platformAccountLogout();
					            }
					        }
					    });
					} catch (UCCallbackListenerNullException e1) {
					}	
        	try{
        		GameParamInfo gpi = new GameParamInfo();
        		// loginData must hold at least three integer strings, used as cp id, game id and
        		// server id; a missing or non-numeric entry lands in the generic catch, and the
        		// SDK is not initialized.
        		gpi.setCpId(Integer.parseInt(loginData[0]));
        		gpi.setGameId(Integer.parseInt(loginData[1]));
        		gpi.setServerId(Integer.parseInt(loginData[2]));
	        
		        gpi.setFeatureSwitch(new FeatureSwitch(true,isMonosyllabic));
		        // 设置屏幕方向为竖向
		        UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
		        // 设置登陆界面样式，USE_WIDGET表示部件式，FULL_SCREEN表示全屏式
		        UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
		        // 初始化SDK
		        Activity activity = (Activity) getContext();
		        // Code 0 marks the SDK ready and schedules the first login attempt after 900 ms;
		        // each -100 starts another initialization with the same data.
		        UCGameSDK.defaultSDK().initSDK(activity,UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
		            @Override
		            public void callback(int code, String msg) {
		                switch (code) {
		                case 0:
		                	isInitSDK = true;
		                	isLoginPlatformAccount = false;
		                	 if(!isLoginPlatformAccount){
			    	                Timer timer = new Timer();
			    	        		timer.schedule(new XMCheckLoginTask(timer),900,2000000);
			    	            }
		                    break;
		                case -100:
		                    // 初始化失败，再次初始化
		                	initPlatformSDK(context,loginData);
		                    break;
		                    }
		            }
		        	});

        	}catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        
        /**
         * Effectively runs once: it logs in only if the user is still logged out, then cancels its
         * own Timer, which ends that timer's thread.
         */
        public class XMCheckLoginTask extends TimerTask {

            Timer timer;

            public XMCheckLoginTask(Timer timer) {
                this.timer = timer;
            }

            @Override
            public void run() {
                if(!isLoginPlatformAccount){
                	platformAccountLogin();
                }

                timer.cancel();
            }
        }

		@Override
		public void resume() {
			 if (isAgainInitSDK) {
				 initPlatformSDK(getContext(),twodata);
				 isAgainInitSDK = false;
			}
	}
	
}
