/*
 * Activity the WeChat SDK opens to report payment results. onCreate builds its own API object from
 * the configured app id and hands it the intent. onResp reacts only to payment responses, where it
 * shows a message, posts a CmdEvent over EventBus and finishes, and requests are ignored.
 */
package com.melrovex.calculator.stall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.resid.AppConstant;
import app.share.Logger;
import app.message.MessageLogger;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity
  extends Activity
  implements IWXAPIEventHandler
{
  public IWXAPI wxApi;
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.wxApi = WXAPIFactory.createWXAPI(this, AppConstant.WeChat.appId);
    this.wxApi.handleIntent(getIntent(), this);
  }
  
  @Override
  public void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // Replacing the stored intent keeps getIntent in step with the result delivered to this reused
    // instance.
    setIntent(paramIntent);
    this.wxApi.handleIntent(paramIntent, this);
  }
  
  @Override
  public void onReq(BaseReq paramBaseReq) {}
  
  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    Logger.logDebug("onPayFinish, errCode = " + paramBaseResp.errCode);
    Logger.logDebug("onPayFinish, resp = " + paramBaseResp);
    // Type 5 is a payment response
    if (paramBaseResp.getType() == 5)
    {
      int i = paramBaseResp.errCode;
      // Code 0 shows a success message and posts WX_PLAY, -2 silently posts WAIVE_PLAY, and any
      // other code only shows a failure message.
      if (i != 0)
      {
        if (i != -2)
        {
          Logger.logDebug("zr,zzzzzzzzz");
          MessageLogger.INSTANCE.show("支付失败");
        }
        else
        {
          EventBus.getDefault().post(CmdEvent.WAIVE_PLAY);
        }
      }
      else
      {
        MessageLogger.INSTANCE.show("支付成功");
        EventBus.getDefault().post(CmdEvent.WX_PLAY);
      }
      finish();
    }
  }
}
