/*
 * Bridges platform responses back to the app. The constructor builds a ValroZaSupportUCSDK and
 * registers itself as that supporter's response target, passing either the given user info or a
 * three-entry default. Code 160 is answered locally by assembling a CRLF-separated device-info
 * string and sending it under the same code. Every other code is forwarded unchanged to the shared
 * helper when one is set.
 */
package com.bradania.support;

import android.content.Context;
import android.util.Log;

import com.valroza.support.ucsdk.ValroZaSupportUCSDK;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;

public class ThirdpartyResponseSupporter implements ThirdpartyResponse{

	public ThirdpartyResponseSupporter(Context context ,
			ThirdpartyHandler thirdpartyHandler,
			ThirdpartyHelper thirdpartyHelper,
            String[] userInfo){
        ValroZaSupportUCSDK supporter = new ValroZaSupportUCSDK();
        // Used only when userInfo is null; the supporter later parses these three entries as
        // integers for its game parameters, so each must stay numeric.
        String[] userdata = {"43760","544527","0"};
        
        supporter.create(context,this,thirdpartyHandler,thirdpartyHelper,userInfo== null ? userdata: userInfo);    
	}

	@Override
	public void handlePlatformResponse(int code, String message, int extras) {
		  // Code 160 never reaches the helper as received; it is replaced by the extras string
		  // built below, which is then sent under code 160.
		  switch (code) {
		    case 160:
		    	requestPlatformExtras();
		        break;
		    default:
		        if(ThirdpartySupporter.getThirdpartyHelper() != null)
		            ThirdpartySupporter.getThirdpartyHelper().thirdpartyPlatformResponse(code, message, extras);
		        break;
		    }
		 
	}
	
	public void requestPlatformExtras() {
        String IMEI = "";
        // These defaults keep the string buildable without a helper; the helper's getVersion
        // result is read at indexes 1 and 2, so it needs at least three entries.
        String[] version = {"", "", ""};
        String displayMetrics = "";
        if(ThirdpartySupporter.getThirdpartyHelper() != null) {
            IMEI = ThirdpartySupporter.getThirdpartyHelper().getIMEI();
            version = ThirdpartySupporter.getThirdpartyHelper().getVersion();
            displayMetrics = ThirdpartySupporter.getThirdpartyHelper().getDisplayMetrics();
        }
        // Eight lines, each ending in CRLF, in fixed order; e.g. with IMEI "123" the fourth line
        // is "123\r\n", and an empty IMEI leaves a bare "\r\n" there.
        String extras = "uc\r\n";
        extras += "uc\r\n";
        extras += "Android\r\n";
        extras += IMEI +"\r\n";
        extras += version[2] +"\r\n";
        extras += displayMetrics + "\r\n"; //分辨率
        extras += version[1] +"\r\n";
        extras += "AndroidMacNil\r\n";
        // Runs after assembly, so spaces inside the IMEI, version or display metrics also become
        // &nbsp;.
        extras = extras.replaceAll(" ", "&nbsp;");
        Log.i("extras : " ,extras);
        if(ThirdpartySupporter.getThirdpartyHelper() != null)
            ThirdpartySupporter.getThirdpartyHelper().thirdpartyPlatformResponse(160, extras, 0);
    }


}
