/*
 * Process-wide holder of one payment's data and switches, reached through getInstance, which
 * returns the single instance from PaymentStateHolder. Callers store the activity, context,
 * request, order text, signature, result and codes here and read them back elsewhere. Some setters
 * return this so calls can be chained; the rest return void. release and clear each null a
 * different subset of references, and neither touches the boolean flags or the int codes.
 */
package app.pay.state;

import android.app.Activity;
import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.presenter.BasePresenter;

import app.pay.sdk.request.PayRequest;

/**
 * 状态持有者
 */
public class PaymentState {

    /**
     * Of the flags, checkSignature, checkNetwork, allowBackPress, shouldNotify, enableGps,
     * showResult, autoRedirect and secure start true; all the rest start false.
     */
    private boolean useDefaultUi = false;
    /**
     * The activity and context stay reachable through the singleton until release clears them.
     */
    private Activity activity;
    private String orderInfo;
    private String signature;
    private Context context;
    private String tradeNo;
    /**
     * These ints default to 0 and are never reset by release or clear.
     */
    private int requestCode;
    private int errorCode;
    private int statusCode;
    private String message;
    private RequestParams requestParams;
    private ReceivePayResult payResult;
    private BasePresenter presenter;
    private PayRequest payRequest;
    private boolean autoClose = false;
    private boolean enableLog = false;
    private boolean forceRefresh = false;
    private boolean showProgress = false;
    private boolean retryOnFail = false;
    private boolean checkSignature = true;
    private boolean checkNetwork = true;
    private boolean allowBackPress = true;
    private boolean shouldNotify = true;
    private boolean enableGps = true;
    private boolean showResult = true;
    private boolean autoRedirect = true;
    private boolean finished = false;
    private boolean paused = false;
    private boolean needRefresh = false;
    private boolean canceled = false;
    private boolean running = false;
    private boolean destroyed = false;
    private boolean timeout = false;
    private boolean secure = true;

    /**
     * Package-private, so outside app.pay.state the instance is reached only through getInstance.
     */
    PaymentState() {
        requestParams = null;
        payRequest = null;
        orderInfo = null;
        signature = null;
    }

    /**
     * Returns the same object on every call; it is created when PaymentStateHolder is first
     * initialized.
     */
    public static PaymentState getInstance() {
        return PaymentStateHolder.instance;
    }

    /**
     * @return 是否取消
     */
    public boolean isCanceled() {
        // Not reset by release or clear; it keeps the value last passed to setCanceled.
        return canceled;
    }

    /**
     * @return 是否超时
     */
    public boolean isTimeout() {
        return timeout;
    }

    /**
     * 是否需要通知
     */
    public boolean isShouldNotify() {
        return shouldNotify;
    }

    /**
     * 是否自动关闭
     */
    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * 是否自动返回
     */
    public boolean isAutoRedirect() {
        return autoRedirect;
    }

    /**
     * 是否需要刷新
     */
    public boolean isNeedRefresh() {
        return needRefresh;
    }

    /**
     * 是否已经暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 是否已摧毁
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 是否显示结果
     */
    public boolean isShowResult() {
        return showResult;
    }

    /**
     * 是否使用Gps
     */
    public boolean isEnableGps() {
        return enableGps;
    }

    public void release() {
        // Drops the activity, context, request, trade number, result and request params;
        // orderInfo, signature, presenter and every flag and code survive, so clear is needed to
        // drop those.
        activity = null;
        context = null;
        payRequest = null;
        tradeNo = null;
        payResult = null;
        requestParams = null;
        // System.gc only requests a collection; it gives no guarantee that the dropped objects are
        // freed.
        System.gc();
    }

    /**
     * 是否设置Log
     */
    public PaymentState setEnableLog(boolean enable) {
        // One of the chainable setters: it returns this, e.g.
        // setEnableLog(true).setShowProgress(true).
        enableLog = enable;
        return this;
    }

    /**
     * 是否设置强制刷新
     */
    public PaymentState setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    /**
     * Returns void, so it cannot be chained like setEnableLog.
     */
    public void setCheckSignature(boolean checkSignature) {
        this.checkSignature = checkSignature;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public void setCheckNetwork(boolean checkNetwork) {
        this.checkNetwork = checkNetwork;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setContext(Context context) {
        // Kept until release; clear leaves the context set.
        this.context = context;
    }

    public void setTradeNo(String tradeNo) {
        // Reset to null by both release and clear.
        this.tradeNo = tradeNo;
    }

    /**
     * 进度条显示
     */
    public PaymentState setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 是否失败就重试
     */
    public PaymentState setRetryOnFail(boolean retryOnFail) {
        this.retryOnFail = retryOnFail;
        return this;
    }

    /**
     * 设置是否使用默认UI界面
     */
    public PaymentState setUseDefaultUi(boolean useDefaultUi) {
        // Chainable; the value is only stored here and read back by isUseDefaultUi.
        this.useDefaultUi = useDefaultUi;
        return this;
    }

    /**
     * 设置使用Activity持有
     */
    public PaymentState setActivity(Activity activity) {
        // Stores the reference as given, so the activity stays reachable through the singleton
        // until release or the next setActivity.
        this.activity = activity;
        return this;
    }

    /**
     * 设置支付结果持有
     */
    public PaymentState setPayResult(ReceivePayResult payResult) {
        // Chainable; release sets this back to null.
        this.payResult = payResult;
        return this;
    }

    /**
     * 设置支付请求
     */
    public void setPayRequest(PayRequest payRequest) {
        // Void setter; release nulls it but clear does not.
        this.payRequest = payRequest;
    }

    /**
     * 清空请求
     */
    public void clear() {
        // Drops the order text, signature, request params, trade number and presenter; activity,
        // context, payRequest and payResult remain until release.
        orderInfo = null;
        signature = null;
        requestParams = null;
        tradeNo = null;
        presenter = null;
        System.gc();
    }

    /**
     * 设置状态码
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * message, like the codes, survives both release and clear.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Chainable; clear nulls the order text, while release keeps it.
     */
    public PaymentState setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
        return this;
    }

    /**
     * 设置签名
     */
    public PaymentState setSignature(String signature) {
        // Chainable; like orderInfo, only clear resets it.
        this.signature = signature;
        return this;
    }

    /**
     * Null after release, unchanged by clear.
     */
    public Context getContext() {
        return context;
    }


    /**
     * Null after either release or clear.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * 设置请求Code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getErrorCode() {
        return errorCode;
    }


    /**
     * Only clear resets the presenter; release leaves it set.
     */
    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Stays 0 until set, and keeps its value through release and clear.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * 设置请求参数
     */
    public void setRequestParams(RequestParams requestParams) {
        // Both release and clear null this value.
        this.requestParams = requestParams;
    }

    /**
     * Null after clear but kept by release.
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * 设置超时
     */
    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    /**
     * 获取签名
     */
    public String getSignature() {
        // Reset by clear only.
        return signature;
    }

    /**
     * 设置需要通知
     */
    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    /**
     * 获取请求Code
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * 设置是否自动关闭
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    /**
     * 获取Presenter
     */
    public BasePresenter getPresenter() {
        // Null after clear; release keeps it.
        return presenter;
    }

    /**
     * 设置是否自动返回
     */
    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

    /**
     * 获取请求参数
     */
    public RequestParams getRequestParams() {
        // Null after release or clear, as both reset it.
        return requestParams;
    }

    /**
     * 设置是否需要刷新
     */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * 是否允許LOG
     */
    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * 設置暫停
     */
    public PaymentState setPaused(boolean paused) {
        // Chainable like setEnableLog, unlike the neighbouring void setters.
        this.paused = paused;
        return this;
    }

    /**
     * 是否強制刷新
     */
    public boolean isForceRefresh() {
        return forceRefresh;
    }

    /**
     * 設置摧毀
     */
    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * 是否檢查簽名
     */
    public boolean isCheckSignature() {
        return checkSignature;
    }

    /**
     * 設置是否展示結果
     */
    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    /**
     * 是否檢查網絡狀態
     */
    public boolean isCheckNetwork() {
        return checkNetwork;
    }

    /**
     * 設置是否允許GPS
     */
    public void setEnableGps(boolean enableGps) {
        this.enableGps = enableGps;
    }

    /**
     * 是否安全
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * 是否顯示進度條
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * 是否失敗需要重試
     */
    public boolean isRetryOnFail() {
        return retryOnFail;
    }

    /**
     * 是否使用默认UI
     */
    public boolean isUseDefaultUi() {
        return useDefaultUi;
    }

    /**
     * @return 是否完成
     */
    public boolean isFinished() {
        // finished, running and the other state flags change only through their setters; neither
        // release nor clear resets them.
        return finished;
    }

    /**
     * 設置完成
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 是否正在運行
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 設置是否運行
     */
    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    /**
     * 是否允許後退
     */
    public boolean isAllowBackPress() {
        return allowBackPress;
    }

    /**
     * 設置是否允許後退
     */
    public void setAllowBackPress(boolean allowBackPress) {
        this.allowBackPress = allowBackPress;
    }

    /**
     * 設置取消
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * 获取持有的Activity
     */
    public Activity getActivity() {
        // Null after release; clear leaves the activity in place.
        return activity;
    }

    /**
     * 获取请求支付
     */
    public PayRequest getPayRequest() {
        // Null after release only.
        return payRequest;
    }

    /**
     * 获取支付结果
     */
    public ReceivePayResult getPayResult() {
        // Null after release only.
        return payResult;
    }

}
