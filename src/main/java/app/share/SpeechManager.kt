/*
 * Turns a template's article text into speech and then into a finished, uploaded work.
 * startSpeaking takes the speaker from the template and passes the article to the synthesizer. The
 * synthesizer's listener posts progress to the Handler built in init, and dispatchMessage starts
 * the upload once progress reaches the article length. The upload sends the local PCM file
 * together with the template's background music URL. The returned audio URL is played through
 * BgMusicPlayer and recorded with saveProduce. init must run first, because it sets the activity,
 * handler, credentials, audio path and player that the later steps read; release drops only the
 * synthesizer and stops playback.
 */
package app.share

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.login.callback.LoginCallback
import app.net.api.BaseObserver
import app.player.config.AppConfig
import app.request.RequestHelper
import app.tts.message.SpeechSynthesizerWrapper
import app.tts.message.SynthesisParams
import app.tts.message.TtsConstants
import app.tts.message.TtsMessageListener
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy
import com.baidu.tts.client.SpeechSynthesizer
import com.baidu.tts.client.SpeechSynthesizerListener
import com.melrovex.calculator.stall.App
import com.melrovex.calculator.stall.BaseActivity
import com.melrovex.calculator.stall.bean.GetFileUrlBean
import com.melrovex.calculator.stall.bean.TemplateListBean
import com.melrovex.calculator.stall.bean.UserProduceBean
import com.melrovex.calculator.stall.network.Response
import app.message.MessageLogger
import com.google.android.exoplayer2.SimpleExoPlayer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * 语音合成工具类
 */
class SpeechManager {

    /**
     * Read once when the object is built and passed into every SynthesisParams that createParams
     * returns.
     */
    private val ttsMode = TtsConstants.defaultMode
    // ================== 初始化参数设置开始 ==========================
    /**
     * 上下文
     */
    private var activity: BaseActivity? = null
    private var appId: String? = null
    private var apiKey: String? = null
    private var secretKey: String? = null

    /**
     * These are strings because buildParams copies them straight into a string map. Only speakerId
     * is changed, by startSpeaking; volume, speed and pitch keep their default of 5.
     */
    private var speakerId: String = "0"
    private var volume = "5"
    private var speed = "5"
    private var pitch = "5"

    // 不为空时作为额外的发音人参数传给合成参数
    private var speakerOverride: String? = null

    /**
     * Null until initSynthesizer runs, and null again after release; synthesize rebuilds it when
     * it is null.
     */
    private var synthesizer: SpeechSynthesizerWrapper? = null

    /**
     * Created in init and handed to both the synthesizer listener and the wrapper, so synthesis
     * messages reach dispatchMessage on the thread that called init.
     */
    private var handler: Handler? = null

    /**
     * Set in init to output-0.pcm under AppConfig.audioDir; uploadAudioFile reads the synthesized
     * audio from this path.
     */
    private var audioPath: String? = null

    // ================== 初始化参数设置完毕 ==========================

    private var templateData: TemplateListBean.DataBean? = null

    /**
     * 播放工具
     */
    private var player: BgMusicPlayer? = null

    /**
     * onComplete fires when the player finishes. onError fires for a non-zero synthesis result
     * code or a playback error.
     */
    interface SpeechListener {
        fun onError(error: String?)
        fun onComplete()
    }

    private var listener: SpeechListener? = null

    fun stopPlayback() {
        player?.stop()
    }

    fun pausePlayback() {
        player?.pause()
    }

    /**
     * Stops playback and releases the synthesizer; a later synthesize builds a new one. The
     * handler and listener are kept.
     */
    fun release() {
        synthesizer?.release()
        // Clearing the field is what makes the next synthesize call initSynthesizer again.
        synthesizer = null
        player?.stop()
    }

    /**
     * 上传音频文件
     */
    fun uploadAudioFile() {
        // When the file is missing, file is null and the part is sent without a file name.
        val isFile = FileUtil.isFileExists(audioPath)
        val file = if (isFile) File(audioPath) else null
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val pair = MultipartBody.Part.createFormData("file", file?.name, fileBody)
        // Calling toString on a null URL yields the text "null", so that case is mapped to an
        // empty background value below.
        var bgUrl = templateData?.getBgm_play_url().toString()
        Logger.logDebug("hhh---,url  $bgUrl")
        if (TextUtils.isEmpty(bgUrl) || bgUrl == "null") {
            bgUrl = ""
        }
        // Fixed form fields sent with the file: the background URL goes under back, and back_vol,
        // delay and vol take constant values.
        val map = HashMap<String, String>()
        map["back"] = bgUrl
        map["back_vol"] = "0.3"
        map["delay"] = "0"
        map["vol"] = "1"

        val call = App.getXtmFileService().uploadFile(map, pair)
        RequestHelper.request(call, object : BaseObserver<GetFileUrlBean>(
            activity as BaseActivity, false, false) {
            override fun onError(throwable: Throwable) {
                super.onError(throwable)
            }

            override fun onNext(response: Response<GetFileUrlBean>) {
                super.onNext(response)
                // Only status 200 continues: the returned audio URL is played from position 0 and
                // then saved as a work. Any other status shows the server's error message.
                if (response.Status == 200) {
                    Logger.logDebug("hhh---,data    ${response.Result.getAudio()} ")
                    val url = response.Result.getAudio()
                    player?.play(url, 0)
                    saveProduce(url)
                } else MessageLogger.show(response.ErrorMsg)
            }
        }, 0L)
    }


    /**
     * If AuthInfo throws, this returns early and leaves the handler, credentials, audio path,
     * player and synthesizer unset.
     */
    fun init(activity: BaseActivity, listener: SpeechListener) {
        this.listener = listener
        this.activity = activity
        try {
            AuthInfo.getInstance(activity)
        } catch (e: AuthInfo.AuthException) {
            return
        }
        // Forwards every message to dispatchMessage. It must exist before initSynthesizer runs,
        // because both the listener and the wrapper take it.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                this@SpeechManager.dispatchMessage(msg)
            }
        }
        appId = AuthInfo.getInstance(activity).getAppId()
        apiKey = AuthInfo.getInstance(activity).getApiKey()
        secretKey = AuthInfo.getInstance(activity).getSecretKey()
        audioPath = AppConfig.audioDir + "output-0.pcm"
        player = BgMusicPlayer()
        player?.init(activity)
        // The player's callbacks are reused under these names: onLoginStart reports completion,
        // onLoginEnd reports a playback error, and onLoginResult is ignored.
        player?.setPlayListener(object : LoginCallback {
            override fun onLoginStart() {
                Logger.logDebug("hhh---,播放完成")
                this@SpeechManager.listener?.onComplete()
            }

            override fun onLoginResult(result: SimpleExoPlayer?) {

            }

            override fun onLoginEnd() {
                this@SpeechManager.listener?.onError("播放出错")
            }

        })
        initSynthesizer()
    }

    /**
     * 初始化语音合成器，已有的合成器会先被释放。
     */
    fun initSynthesizer() {
        LoggerProxy.printable(true)
        val speechSynthesizerListener: SpeechSynthesizerListener =
            TtsMessageListener(handler, FileUtil.getModelDir(activity))
        val params = createParams(speechSynthesizerListener)
        // Any previous instance is released before it is replaced, so the old synthesizer is not
        // left running.
        synthesizer?.release()
        synthesizer = SpeechSynthesizerWrapper(activity, params, handler)
    }

    /**
     * 合成
     */
    fun synthesize(text: String) {
        if (TextUtils.isEmpty(text)) {
            MessageLogger.show("文本不能为空")
        }
        // Recreates the synthesizer after release, or when init never built one.
        if (synthesizer == null) {
            initSynthesizer()
        }
        // Params are rebuilt on every call, so a speakerId set by startSpeaking takes effect.
        synthesizer?.setParams(buildParams())
        val result = synthesizer?.synthesize(text)
        Logger.logDebug("hhh--- 文字转音频但是不播放   $result")
        // The return code goes to onResult; a null result, when there is no synthesizer, is
        // ignored.
        result?.let { onResult(result, "synthesize") }

    }

    /**
     * 为合成设置必要的参数
     */
    fun createParams(listener: SpeechSynthesizerListener): SynthesisParams {
        // 合成参数
        val params = buildParams()

        // Without a speakerOverride the shorter constructor is used; otherwise the override is
        // passed as an extra argument.
        return if (speakerOverride == null) {
            SynthesisParams(appId, apiKey,
                secretKey, ttsMode, params, listener)
        } else {
            SynthesisParams(appId, apiKey,
                secretKey, speakerOverride,
                ttsMode, params, listener)
        }
    }

    /**
     * 合成的参数，可以初始化时填写，也可以在合成前设置。
     */
    fun buildParams(): Map<String, String> {
        // A fresh map is built on each call, so callers cannot change the stored settings through
        // it.
        val params: MutableMap<String, String> = HashMap()
        // 设置在线发声音人
        params[SpeechSynthesizer.PARAM_SPEAKER] = speakerId
        // 设置合成的音量
        params[SpeechSynthesizer.PARAM_VOLUME] = volume
        // 设置合成的语速
        params[SpeechSynthesizer.PARAM_SPEED] = speed
        // 设置合成的语调
        params[SpeechSynthesizer.PARAM_PITCH] = pitch
        return params
    }

    /**
     * 开始将模板中的文章转为语音
     */
    fun startSpeaking(data: TemplateListBean.DataBean) {
        // Kept for later steps: dispatchMessage compares progress with this article's length, and
        // the upload and saveProduce read its background URL and ids.
        templateData = data
        Logger.logDebug("hhh---,开始文字转语音  ${templateData?.getArticle_content()}")
        // A null speaker id becomes the text "null" through toString.
        speakerId = templateData?.getAnnouncer_speaker_id().toString()
        // The !! throws if the template has no article content.
        synthesize(templateData?.getArticle_content()!!)
    }

    fun onResult(resultCode: Int, method: String) {
        // Zero means the call was accepted. Any other code is reported to the listener with the
        // method name, for example "error code :-5 method:synthesize".
        if (resultCode != 0) {
            Logger.logInfo("hhh----,error code :$resultCode method:$method")
            listener?.onError("error code :$resultCode method:$method")
        } else {
            Logger.logDebug("hhh---开始合成   $resultCode")
        }
    }

    private fun dispatchMessage(msg: Message) {
        // Only what == 2 acts on the message; 0 is printed and 1 is ignored.
        when (msg.what) {
            0 -> System.out.print(msg)
            1 -> {
            }
            // 合成进度等于文章长度时，说明已合成完毕，开始上传
            2 -> {
                val index = msg.arg1
                // arg1 holds the progress index. For a 120-character article the upload starts
                // only when it equals 120, so earlier progress messages do nothing. With no
                // template the comparison is false.
                if (index == templateData?.getArticle_content()?.length) {
                    Logger.logDebug("hhh---开始接口合成  ")
                    uploadAudioFile()
                }
            }
        }
    }


    /**
     * 提交合成作品信息
     */
    private fun saveProduce(url: String) {
        // Does nothing without a template. Missing ids are sent as empty strings, and an empty URL
        // returns before any request is made.
        templateData?.let {
            val announcerId = it.getAnnouncer_id() ?: ""
            val bgmId = it.getBgm_id() ?: ""
            val articleId = it.getArticle_id() ?: ""
            val id = it.getId() ?: ""
            if (TextUtils.isEmpty(url)) return
            val call = App.getXtmService().uploadProduceSource(id, announcerId, articleId, bgmId, url)

            RequestHelper.request(call, object : BaseObserver<UserProduceBean>(
                activity as BaseActivity, false, false) {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                }

                override fun onNext(response: Response<UserProduceBean>) {
                    super.onNext(response)
                    // The server's ErrorMsg is shown whatever the status.
                    MessageLogger.show(response.ErrorMsg)
                    if (response.Status == 200) {
                    } else {

                    }
                }
            }, 0L)
        }
    }
}
