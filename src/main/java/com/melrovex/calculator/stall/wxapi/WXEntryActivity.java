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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns login and share results to this activity, which turns them into EventBus events.
 */
public class WXEntryActivity
  extends Activity
  implements IWXAPIEventHandler
{
  public IWXAPI wxApi;
  
  public final void handleAuthResp(BaseResp paramBaseResp)
  {
    int i = paramBaseResp.errCode;
    // 0 means success and -2 means the user cancelled. Any other code posts no event, so login
    // listeners hear nothing.
    if (i == 0)
    {
      Logger.logInfo("hhh---,postLoginEvent");
      // This cast only holds because onResp sends type 1 responses here.
      SendAuth.Resp localResp = (SendAuth.Resp)paramBaseResp;
      WeixinLoginReturnEvent localWeixinLoginReturnEvent = new WeixinLoginReturnEvent();
      localWeixinLoginReturnEvent.setResp(localResp);
      EventBus.getDefault().post(localWeixinLoginReturnEvent);
    }
    else if (-2 == i)
    {
      EventBus.getDefault().post(CmdEvent.WX_LOGIN_CANCEL);
      MessageLogger.INSTANCE.show("取消登录");
    }
    finish();
  }
  
  public final void handleSendResp(BaseResp paramBaseResp)
  {
    int i = paramBaseResp.errCode;
    int j;
    if (i != -4)
    {
      if (i != -2)
      {
        if (i != 0) {
          j = R.string.send_error_unknown;
        } else {
          j = R.string.send_success;
        }
      }
      else {
        j = R.string.send_canceled;
      }
    }
    else {
      j = R.string.send_deny;
    }
    // Success shows no toast. The event is always posted with the raw code, so subscribers must
    // check it.
    if (paramBaseResp.errCode != 0) {
      MessageLogger.INSTANCE.show(j);
    }
    WeixinReturnEvent localWeixinReturnEvent = new WeixinReturnEvent();
    localWeixinReturnEvent.setReturnCode(paramBaseResp.errCode);
    EventBus.getDefault().post(localWeixinReturnEvent);
    finish();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // onNewIntent reuses this instance, so it must be set before any new intent arrives.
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
  public void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // This keeps getIntent() returning the latest intent after the activity is reused.
    setIntent(paramIntent);
    this.wxApi.handleIntent(paramIntent, this);
    Logger.logDebug("WXEntryActivity onNewIntent");
  }
  
  @Override
  public void onReq(BaseReq paramBaseReq)
  {
    Logger.logDebug("WXEntryActivity onReq" + paramBaseReq);
    // Type 4: the app was opened from a message shown in WeChat
    if (4 == paramBaseReq.getType())
    {
      // The cast is only valid for type 4 requests.
      WXMediaMessage localWXMediaMessage = ((ShowMessageFromWX.Req)paramBaseReq).message;
      Log.i("hhh---", "wxMsg = " + localWXMediaMessage);
      Log.i("hhh---", "wxMsg.description = " + localWXMediaMessage.description);
      Log.i("hhh---", "wxMsg.mediaTagName = " + localWXMediaMessage.mediaTagName);
      Log.i("hhh---", "wxMsg.messageAction = " + localWXMediaMessage.messageAction);
      Log.i("hhh---", "wxMsg.messageExt = " + localWXMediaMessage.messageExt);
      Log.i("hhh---", "wxMsg.title = " + localWXMediaMessage.title);
      Log.i("hhh---", "wxMsg.mediaObject = " + localWXMediaMessage.mediaObject);
      App.Companion.getApp().getCurrentActivity();
      // Other request types do not finish the activity.
      finish();
    }
  }
  
  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    Logger.logDebug("WXEntryActivity onResp -》" + paramBaseResp.errCode);
    // Type 2 is a share/send response, type 1 a login (auth) response
    if (2 == paramBaseResp.getType()) {
      // Responses of any other type are ignored and the activity stays open.
      handleSendResp(paramBaseResp);
    } else if (1 == paramBaseResp.getType()) {
      handleAuthResp(paramBaseResp);
    }
  }
}
