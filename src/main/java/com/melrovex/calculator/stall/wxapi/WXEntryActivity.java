/*
 * Activity the WeChat SDK opens to return the results of share and login calls. onCreate takes the
 * API object from WeixinShare.helper and hands it the launch intent, and handleIntent then calls
 * back onReq or onResp on this activity. onResp picks handleSendResp or handleAuthResp by response
 * type, and each of these finishes the activity after posting any EventBus event for the outcome.
 * onNewIntent repeats the dispatch for an intent delivered to an existing instance and relies on
 * wxApi having been set in onCreate.
 */
package com.melrovex.calculator.stall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.share.Logger;
import app.share.WeixinShare;
import app.message.MessageLogger;

import com.melrovex.calculator.stall.App;
import com.melrovex.calculator.stall.R;
import com.melrovex.calculator.stall.ad.bean.CmdEvent;
import com.melrovex.calculator.stall.bean.WeixinLoginReturnEvent;
import com.melrovex.calculator.stall.bean.WeixinReturnEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity
  extends Activity
  implements IWXAPIEventHandler
{
  public IWXAPI wxApi;
  
  public final void handleAuthResp(BaseResp resp)
  {
    // Only success and user cancel have branches, so any other code posts nothing and just closes
    // the activity.
    int errCode = resp.errCode;
    if (errCode == BaseResp.ErrCode.ERR_OK)
    {
      Logger.logInfo("hhh---,postLoginEvent");
      // The cast holds because onResp calls this only for COMMAND_SENDAUTH responses.
      SendAuth.Resp authResp = (SendAuth.Resp)resp;
      WeixinLoginReturnEvent event = new WeixinLoginReturnEvent();
      event.setResp(authResp);
      EventBus.getDefault().post(event);
    }
    else if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode)
    {
      EventBus.getDefault().post(CmdEvent.WX_LOGIN_CANCEL);
      MessageLogger.INSTANCE.show("取消登录");
    }
    finish();
  }
  
  public final void handleSendResp(BaseResp resp)
  {
    int errCode = resp.errCode;
    int messageId;
    // Nested checks map auth denied, user cancel and success to their own strings, and every other
    // code falls to the unknown-error text.
    if (errCode != BaseResp.ErrCode.ERR_AUTH_DENIED)
    {
      if (errCode != BaseResp.ErrCode.ERR_USER_CANCEL)
      {
        if (errCode != BaseResp.ErrCode.ERR_OK) {
          messageId = R.string.send_error_unknown;
        } else {
          messageId = R.string.send_success;
        }
      }
      else {
        messageId = R.string.send_canceled;
      }
    }
    else {
      messageId = R.string.send_deny;
    }
    // Only failures are shown to the user, while the event below carries the raw code for every
    // outcome, success included, so subscribers make their own choice.
    if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
      MessageLogger.INSTANCE.show(messageId);
    }
    WeixinReturnEvent event = new WeixinReturnEvent();
    event.setReturnCode(resp.errCode);
    EventBus.getDefault().post(event);
    finish();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.wxApi = WeixinShare.helper.ensureWxApi();
    this.wxApi.handleIntent(getIntent(), this);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    Logger.logDebug("WXEntryActivity onDestroy");
  }
  
  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Updating the stored intent keeps later getIntent calls consistent with the result being
    // handled.
    setIntent(intent);
    this.wxApi.handleIntent(intent, this);
    Logger.logDebug("WXEntryActivity onNewIntent");
  }
  
  @Override
  public void onReq(BaseReq req)
  {
    Logger.logDebug("WXEntryActivity onReq" + req);
    // Type 4: the app was opened from a message shown in WeChat
    if (ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX == req.getType())
    {
      WXMediaMessage wxMsg = ((ShowMessageFromWX.Req)req).message;
      Log.i("hhh---", "wxMsg = " + wxMsg);
      Log.i("hhh---", "wxMsg.description = " + wxMsg.description);
      Log.i("hhh---", "wxMsg.mediaTagName = " + wxMsg.mediaTagName);
      Log.i("hhh---", "wxMsg.messageAction = " + wxMsg.messageAction);
      Log.i("hhh---", "wxMsg.messageExt = " + wxMsg.messageExt);
      Log.i("hhh---", "wxMsg.title = " + wxMsg.title);
      Log.i("hhh---", "wxMsg.mediaObject = " + wxMsg.mediaObject);
      App.Companion.getApp().getCurrentActivity();
      // Only this request type closes the activity, and other requests are just logged.
      finish();
    }
  }
  
  @Override
  public void onResp(BaseResp resp)
  {
    // Responses of types other than the two below are only logged, and the activity is not
    // finished for them.
    Logger.logDebug("WXEntryActivity onResp -》" + resp.errCode);
    // Type 2 is a share/send response, type 1 a login (auth) response
    if (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX == resp.getType()) {
      handleSendResp(resp);
    } else if (ConstantsAPI.COMMAND_SENDAUTH == resp.getType()) {
      handleAuthResp(resp);
    }
  }
}
