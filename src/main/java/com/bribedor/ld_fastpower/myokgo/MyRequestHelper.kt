/*
 * Sends POST requests through OkGo after adding shared fields to each parameter set: user id,
 * UUID, permission group, app version, login id, login type and device IP. Results reach callers
 * either as a ResponseEvent on EventBus, keyed by the params' hashCode, or through a
 * caller-supplied StringCallback. The user and login type are reread from Hawk on every request,
 * but the IP sent as "dediips" is whatever ipInfo holds, and it changes only when getRequestIp
 * runs. HttpConstants.isRequestIng is set when any POST starts and cleared in its onFinish.
 * Responses with state 13 are withheld from listeners.
 */
package com.bribedor.ld_fastpower.myokgo

import android.app.Activity
import android.content.Intent

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bribedor.ld_fastpower.WelcomeActivity
import com.bribedor.ld_fastpower.base.BaseData
import com.bribedor.ld_fastpower.base.StringCallback
import com.bribedor.ld_fastpower.contants.HttpConstants
import com.bribedor.ld_fastpower.contants.HttpHelper
import com.bribedor.ld_fastpower.contants.MyConstants
import com.bribedor.ld_fastpower.event.EventBusUtils
import com.bribedor.ld_fastpower.event.ResponseEvent
import com.bribedor.ld_fastpower.models.bean.Order
import com.bribedor.ld_fastpower.models.bean.User
import com.bribedor.ld_fastpower.myapp.MyApplication
import com.bribedor.ld_fastpower.myokgo.callback.DialogCallback
import com.bribedor.ld_fastpower.myokgo.callback.JsonCallback
import com.bribedor.ld_fastpower.myokgo.mode.IResponse
import com.bribedor.ld_fastpower.myokgo.mode.IpBean
import com.bribedor.ld_fastpower.util.StringHelper
import com.bribedor.ld_fastpower.util.StringUtils
import com.bribedor.ld_fastpower.util.T
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.orhanobut.hawk.Hawk
import com.orhanobut.logger.Logger
import com.shizhefei.utils.NetworkUtils

import java.net.InetAddress

/**
 * Every request, including the IP lookup, is tagged with this helper object, so all of its
 * requests share one OkGo tag.
 */
class MyRequestHelper : BaseData() {

    /**
     * Sent as "dediips" with every POST. Until getRequestIp sets it from the cache, the IP service
     * or the local interface, it stays at this default.
     */
    var ipInfo: String = "192.168.1.1"

    /**
     * Reset to false at the start of each getRequestIp call. It is true only when a cached IP was
     * fresh and non-empty and was reused.
     */
    var hasUseIp: Boolean = false

    /**
     * Holds the last address IPManager returned in getIp. It may be null.
     */
    private var inetAddress: InetAddress? = null

    /**
     * Overwritten by getUser on every setPublic call, so it always reflects the user most recently
     * read from Hawk.
     */
    private var localUser: User? = null

    lateinit var  intent: Intent

    /**
     * Keeps its last value between calls. It is empty until getU_key first matches a known login
     * type.
     */
    private var mUkey: String = ""

    /**
     * 获取登录方式
     */
    private fun getU_key(): String {
        // If the stored type (default 0) matches neither constant, mUkey is not touched. The
        // previous code, or "" on the first call, is then sent as "ser_type".
        when (Hawk.get(MyConstants.LOGIN_TYPE_KEY, 0)) {
            MyConstants.LOGIN_TYPE_SERVER -> mUkey = "1"
            MyConstants.LOGIN_TYPE_FIXER -> mUkey = "2"
        }
        return  mUkey;
    }

    /**
     * 请求结束后通过EventBus发送ResponseEvent
     */
    fun getRequest(apiPath: String, params: HttpParams) {
        // Set before the request is queued and cleared only in onFinish. Overlapping requests can
        // therefore clear it while another is still running.
        HttpConstants.isRequestIng = true
        OkGo.post<IResponse<*>>(apiPath)
                .params(setPublic(params, apiPath))
                .tag(this@MyRequestHelper)
                .execute(object : JsonCallback<IResponse<*>>() {
                    // Filled by either onSuccess or onError so that onFinish can post it. It stays
                    // null if a success arrives with no body, and the event then carries a null
                    // response.
                    var mResponse: Response<IResponse<*>>? = null

                    override fun onSuccess(response: Response<IResponse<*>>) {
                        mResponse = response
                        //解析返回码
                        if (response.body() != null) {
                            handerResposeCode(response.body()!!, false)
                        }
                    }

                    override fun onError(response: Response<IResponse<*>>) {
                        super.onError(response)
                        if (response.body() == null) {
                            // Error responses may arrive without a body. One with null data is
                            // created so the state can be set to REQUEST_ERROR, which lets
                            // listeners recognise the failure by state alone.
                            response.setBody(IResponse<Any?>(null))
                        }
                        response.body()!!.state = MyConstants.REQUEST_ERROR
                        mResponse = response
                        // Picks the toast text based on whether the device has a network
                        // connection at all.
                        if (NetworkUtils.hasNetwork(MyApplication.context?.getApplicationContext())) {
                            T.showShort(MyApplication.context?.getApplicationContext(), "数据请求错误！")
                        } else {
                            T.showShort(MyApplication.context?.getApplicationContext(), "请检查网络连接！")
                        }
                        response.exception.printStackTrace()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        HttpConstants.isRequestIng = false
                        if (mResponse != null) {
                            mResponse!!.body()?.let {
                                // State 13 means the user must log in again. Returning here skips
                                // the post, so listeners waiting for this params hash never get an
                                // event.
                                if (it.state == 13) {//请退出重新登录
                                    return
                                }
                            }
                        }
                        // params is the same object setPublic filled in, so the hash is taken
                        // after the shared fields were added. Listeners must match against the
                        // HttpParams instance they passed in.
                        EventBusUtils.post(ResponseEvent(params.hashCode(), mResponse))
                    }
                })
    }

    /**
     * 请求结束后通过EventBus发送ResponseEvent，请求期间显示对话框
     */
    fun getRequest(activity: Activity, apiPath: String, params: HttpParams) {
        // Works like the first overload, except that DialogCallback is bound to the activity for
        // the duration of the request.
        HttpConstants.isRequestIng = true
        OkGo.post<IResponse<*>>(apiPath)
                .params(setPublic(params, apiPath))
                .tag(this@MyRequestHelper)
                .execute(object : DialogCallback<IResponse<*>>(activity) {
                    var mResponse: Response<IResponse<*>>? = null

                    // Unlike the first overload, a null success body is replaced by a
                    // REQUEST_ERROR body. After either callback mResponse is therefore non-null,
                    // and the event always carries a response.
                    override fun onSuccess(response: Response<IResponse<*>>) {

                        //解析返回码
                        if (response.body() != null) {
                            handerResposeCode(response.body()!!, false)
                        } else {
                            if (response.body() == null) {
                                response.setBody(IResponse<Any?>(null))
                            }
                            response.body()!!.state = MyConstants.REQUEST_ERROR
                        }
                        mResponse = response

                    }

                    override fun onError(response: Response<IResponse<*>>) {
                        super.onError(response)
                        if (response.body() == null) {
                            response.setBody(IResponse<Any?>(null))
                        }
                        response.body()!!.state = MyConstants.REQUEST_ERROR
                        mResponse = response
                        if (NetworkUtils.hasNetwork(MyApplication.context?.getApplicationContext())) {
                            T.showShort(MyApplication.context?.getApplicationContext(), "数据请求错误！")
                        } else {
                            T.showShort(MyApplication.context?.getApplicationContext(), "请检查网络连接！")
                        }
                        response.exception.printStackTrace()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        HttpConstants.isRequestIng = false
                        if (mResponse != null) {
                            mResponse!!.body()?.let {
                                if (it.state == 13) {//请退出重新登录
                                    return
                                }
                            }
                        }
                        EventBusUtils.post(ResponseEvent(params.hashCode(), mResponse))
                    }
                })
    }

    /**
     * 需要各自单独处理后续操作的，例如更新UI
     */
    fun getRequest(apiPath: String, params: HttpParams, mCallback: StringCallback) {
        // Nothing is posted to EventBus here. The caller's StringCallback receives onResponse or
        // onError, and then onFinish.
        HttpConstants.isRequestIng = true
        OkGo.post<IResponse<*>>(apiPath)
                .params(setPublic(params, apiPath))
                .tag(this@MyRequestHelper)
                .execute(object : JsonCallback<IResponse<*>>() {
                    override fun onSuccess(response: Response<IResponse<*>>) {
                        if (response.body() != null) {
                            Logger.i("------response---state-------" + response.body()?.state)

                            handerResposeCode(response.body()!!, false)
                        }
                        // A null body compares as not equal to 13, so the callback is still called
                        // with an empty response.
                        if (response.body()?.state != 13) {//请退出重新登录
                            mCallback.onResponse(response)
                        }
                    }

                    // No body is substituted on this path. The callback gets the raw error
                    // response, whose body may be null.
                    override fun onError(response: Response<IResponse<*>>) {
                        super.onError(response)
                        if (NetworkUtils.hasNetwork(MyApplication.context?.getApplicationContext())) {
                            T.showShort(MyApplication.context?.getApplicationContext(), "数据请求错误！")
                        } else {
                            T.showShort(MyApplication.context?.getApplicationContext(), "请检查网络连接！")
                        }
                        mCallback.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        // The callback's onFinish runs before the busy flag is cleared, so
                        // isRequestIng is still true inside it.
                        mCallback.onFinish()
                        HttpConstants.isRequestIng = false
                    }
                })
    }

    /**
     * 需要各自单独处理后续操作的，例如更新UI
     */
    fun getRequest(apiPath: String, headers: HttpHeaders, params: HttpParams, mCallback: StringCallback) {
        // Same flow as the previous overload, with caller-supplied HTTP headers added to the
        // request.
        HttpConstants.isRequestIng = true
        OkGo.post<IResponse<*>>(apiPath)
                .params(setPublic(params, apiPath))
                .headers(headers)
                .tag(this@MyRequestHelper)
                .execute(object : JsonCallback<IResponse<*>>() {
                    override fun onSuccess(response: Response<IResponse<*>>) {
                        if (response.body() != null) {
                            handerResposeCode(response.body()!!, false)
                        }
                        if (response.body()?.state != 13) {//请退出重新登录
                            mCallback.onResponse(response)
                        }
                    }

                    override fun onError(response: Response<IResponse<*>>) {
                        super.onError(response)
                        response.exception.printStackTrace()
                        if (NetworkUtils.hasNetwork(MyApplication.context?.getApplicationContext())) {
                            T.showShort(MyApplication.context?.getApplicationContext(), "数据请求错误！")
                        } else {
                            T.showShort(MyApplication.context?.getApplicationContext(), "请检查网络连接！")
                        }
                        mCallback.onError(response)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        mCallback.onFinish()
                        HttpConstants.isRequestIng = false
                    }
                })
    }

    /**
     * Adds fields to the caller's HttpParams object itself and returns that object. It creates a
     * new HttpParams only when null is passed.
     */
    private fun setPublic(params: HttpParams?, api: String): HttpParams {
        var mParams: HttpParams = params ?: HttpParams()
        val userList = mParams.urlParamsMap[Order.USER_ID]
        // If getUser triggers a restart, it still returns the user and the request goes on.
        localUser = getUser(api)
        if (userList == null) {//意味着没有userId
            // A USER_ID supplied by the caller is kept; only a missing one is filled from the
            // stored user. This requires the stored user's id to be non-null.
            mParams.put(Order.USER_ID, StringHelper.getInstance().getString(localUser!!.id!!.toString() + ""))
        }
        mParams.put("UUID", StringHelper.getInstance().getString(Hawk.get<String>("UUID")))
        mParams.put(User.PERMISSION, StringHelper.getInstance().getString(localUser!!.admin_group))
        mParams.put(User.VERSION, HttpHelper.code)  //app版本号码
        // login_id always comes from the stored user, even when the caller supplied a different
        // USER_ID.
        mParams.put("login_id", StringHelper.getInstance().getString(localUser!!.id.toString() + ""))  //登录id
        // Put after the user fields, so getU_key runs once per request.
        mParams.put("ser_type", getU_key())  //登录方式
        mParams.put("dediips", ipInfo)  //设备ip地址

        return mParams
    }

    /**
     * 获取用户的逻辑
     */
    private fun getUser(api: String): User {
        // The user is reread from Hawk every time. When none is stored, a new User() stands in.
        localUser = Hawk.get(MyConstants.getInstance().USER_KEY)
        if (localUser == null) {
            localUser = User()
        }
        // An id of -1 starts WelcomeActivity again. The exception is any API whose path contains
        // one of the four listed substrings; those are left alone so login, verification code,
        // password editing and map trail calls still go through.
        if (localUser?.id != null && localUser?.id == -1) {
            if (!api.contains("maptrail") &&
                    !api.contains("Json_Login")
                    && !api.contains("Json_verification_code")//验证码
                    && !api.contains("Json_EditPass")) {
                T.showShort(MyApplication.context, "检测到账号信息异常，正在重启...")
                val intent = Intent(MyApplication.context, WelcomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP // 如果已经存在目标Activity的实例，就不会再创建该Activity的实例。该Activity本身会接收到intent的传递。
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                MyApplication.context?.startActivity(intent)
            }
        }
        Logger.i("获取用户：" + localUser!!.id!!)
        return localUser as User
    }

    fun getRequestIp(apiPath: String) {
        hasUseIp = false
        // The fallback bean has time 0 and an empty ip. It always fails the non-empty check, which
        // forces a network lookup.
        var ipBean = Hawk.get(MyConstants.getInstance().IP_INFO, IpBean(0, "", "", "", "", "", "", "", "", "", "", "", "", ""))
        // A cached IP is reused only if it is non-empty and was stored less than
        // FIVE_MINUTE_INTERVAL milliseconds ago. Either way the method returns at once with no
        // callback, because only the cache is read.
        if ((System.currentTimeMillis() - ipBean.time < MyConstants.getInstance().FIVE_MINUTE_INTERVAL) && StringUtils.isNotEmpty(ipBean.ip)) {
            ipInfo = ipBean.ip
            hasUseIp = true
        }
        if (hasUseIp) {
            return
        }
        var headers = HttpHeaders()
        // Sent as a desktop browser User-Agent string on this GET only; the POST requests do not
        // set it.
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.186 Safari/537.36")
        OkGo.get<IResponse<*>>(apiPath)//请求方式和请求url
                .headers(headers)
                .tag(this@MyRequestHelper)
                .execute(object : JsonCallback<IResponse<*>>() {
                    override fun onSuccess(response: Response<IResponse<*>>) {
                        val response2: IResponse<*>? = response.body()
                        response2?.let {
                            Logger.e("cccccccccc" + response2.code + "---"
                                    + response2.data)
                            // A non-zero code from the IP service falls back to the device's local
                            // address and shows a failure toast.
                            if (response2.code != 0) {
                                ipInfo = getIp()
                                Logger.i("获取ip失败")
                                T.showShort(MyApplication.context!!, "获取ip失败")
                            } else {
                                val type = object : TypeToken<IpBean>() {

                                }.type
                                try {
                                    // data arrives untyped, so it is serialised back to JSON and
                                    // parsed as IpBean. If parsing throws, ipInfo keeps its
                                    // previous value.
                                    ipBean = Gson().fromJson(Gson().toJson(response2.data), type)
                                    ipBean?.let {
                                        ipInfo = ipBean.ip
                                        // The fetch time is stamped before caching. This lets
                                        // later calls within the interval take the early return
                                        // above.
                                        ipBean.time = System.currentTimeMillis()
                                        Hawk.put(MyConstants.getInstance().IP_INFO, ipBean)
                                        Logger.i("获取ip成功：" + ipBean.toString())
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<IResponse<*>>) {
                        super.onError(response)
                        // On a network error the local address is used. Nothing is cached, so the
                        // next call tries the service again.
                        ipInfo = getIp()
                        response.exception.printStackTrace()
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    /**
     * Returns the local interface address from IPManager, or the same default that ipInfo starts
     * with.
     */
    private fun getIp(): String {
        inetAddress = IPManager.getInstance().getLocalAddress()
        if (inetAddress != null) {
            return  StringHelper.getInstance().getString(inetAddress!!.hostAddress)
        }
        return "192.168.1.1"//获取不到ip使用默认
    }

    companion object {

        private var requestHelperInstance: MyRequestHelper? = null

        /**
         * The instance is created lazily on first access. After that the getter always returns the
         * same non-null helper, even though the declared type is nullable.
         */
        val instance: MyRequestHelper?
            @Synchronized get() {
                if (requestHelperInstance == null) {
                    synchronized(MyRequestHelper::class.java) {
                        if (requestHelperInstance == null) {
                            requestHelperInstance = MyRequestHelper()
                        }
                    }
                }
                return requestHelperInstance
            }
    }
}
