/*
 * Builds JSON-RPC requests from plain and list parameters, gets a Retrofit service for an
 * interface class, and subscribes the resulting RxJava Observable through a ProgressSubscriber
 * that wraps the caller's listener. execute finds the service method by the stored method name
 * using reflection. createService instead returns a dynamic proxy whose calls rebuild the body and
 * subscribe by themselves. Before a body is built, parameters that name local files are passed to
 * OssUploader and replaced by its results, and list parameters are joined into comma-separated
 * strings. The setters such as withView or attachContext must be called first, because context,
 * baseView and showProgress are read at call time.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.zylaoshi.library.base.IBaseView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

public class RetrofitRequest {

    private String methodName;
    /**
     * These become the request body. Building the body can overwrite file paths with upload
     * results and adds the joined list entries.
     */
    private HashMap<String,Object> params = new HashMap<>();
    /**
     * These are merged into params only when a body is built.
     */
    private HashMap<String,List<String>> listParams = new HashMap<>();
    /**
     * When left empty, setBaseUrl is skipped and the client keeps its own base URL.
     */
    private String baseUrl = "";
    /**
     * Only withView and withContext set this to true.
     */
    private boolean showProgress = false;
    private Context context;
    /**
     * Once this is set, execute and subscribe reuse it instead of starting a new call.
     */
    private Observable observable;
    /**
     * Only prepareRequestBody sets this. The proxy handler starts it and, when it is non-null,
     * subscribes to it.
     */
    private ProgressSubscriber progressSubscriber;
    private IBaseView baseView;

    private RetrofitRequest() {

    }


    public RetrofitRequest setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RetrofitRequest setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    /**
     * Parameters are resolved first, so any uploads run on the calling thread before JsonRpcUtil
     * reads params.
     */
    private RequestBody buildRequestBody() {
        resolveParams();
        return new JsonRpcUtil().buildRequestBody(params,methodName);
    }

    /**
     * This does not resolve parameters. The proxy handler swaps any RequestBody first argument for
     * a freshly built body, so this call matters mainly for creating the progressSubscriber that
     * the proxy reports to.
     */
    public <T> RequestBody prepareRequestBody(SubscriberOnNextListener<T> listener) {
        progressSubscriber = new ProgressSubscriber(listener, context, showProgress);
        return new JsonRpcUtil().buildRequestBody(params,methodName);
    }

    /**
     * A value that is not an Observable is ignored, so any earlier observable stays in place.
     */
    private void setObservable(Object o) {
        if (o instanceof Observable) {
            observable = (Observable) o;
        }
    }

    public static RetrofitRequest create() {
        return new RetrofitRequest();
    }

    public static RetrofitRequest createWithMethodName(String methodName) {
        RetrofitRequest retrofitRequest = new RetrofitRequest();
        retrofitRequest.methodName = methodName;
        return retrofitRequest;
    }

    /**
     * Adding a key that already exists replaces its earlier value.
     */
    public RetrofitRequest addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * An empty list is skipped when parameters are resolved.
     */
    public RetrofitRequest addListParam(String key, List<String> values) {
        this.listParams.put(key, values);
        return this;
    }


    /**
     * cl is the Retrofit interface. The first declared method whose name matches methodName is
     * used, and it is called with the request body as its only argument.
     */
    public <E,T> void execute(Class<E> cl, SubscriberOnNextListener<T> listener) {
        try{
            // If an observable was already stored, a second execute resubscribes to it without
            // building a new request.
            if (observable == null){
                Object object;
                if (TextUtils.isEmpty(baseUrl)) {
                    object = HttpUtils.getInstance().getRetofitClinet().
                                    builder(cl);
                } else {
                    object = HttpUtils.getInstance().getRetofitClinet().setBaseUrl(baseUrl)
                                    .builder(cl);
                }
                Method meth = null;
                // Retrofit services are Proxy classes, so their declared methods include the
                // interface methods. getDeclaredMethods returns them in no fixed order.
                for (Method method : Arrays.asList(object.getClass().getDeclaredMethods())) {
                    if (method.getName().equals(getMethodName())) {
                        meth = method;
                        break;
                    }
                }
                if (meth != null) {
                    // The method is invoked with exactly one RequestBody. A signature that does
                    // not fit makes invoke throw, and the catch below reports that.
                    setObservable(meth.invoke(object, buildRequestBody()));
                } else {
                    // If no method matches, the listener gets an error and no network call is
                    // made.
                    Throwable throwable = new Throwable();
                    listener.onError(new ResponeThrowable(throwable, "请检查接口清单是否包含（" + methodName + "）方法!"));
                    return;
                }
            }
            //Retrofit 结合 rxjava
            subscribeObservable(observable, baseView, context, showProgress,
                    new ProgressSubscriber(listener, context, showProgress));
        }catch (Exception e) {
            // Any failure here, including reflection or upload errors, reaches the listener with
            // one generic message.
            listener.onError(new ResponeThrowable(e, "网络连接失败，请稍后重试"));
        }
    }

    /**
     * Needs an observable already stored by execute or by the proxy. Without one, the listener
     * gets an error instead.
     */
    public <T> void subscribe(SubscriberOnNextListener<T> listener) {
        try{
            if (observable == null) {
                Throwable throwable = new Throwable();
                listener.onError(new ResponeThrowable(throwable, "请先初始化服务"));
                return;
            }
            //Retrofit 结合 rxjava
            subscribeObservable(observable, baseView, context, showProgress,
                    new ProgressSubscriber(listener, context, showProgress));
        }catch (Exception e) {
            listener.onError(new ResponeThrowable(e, "网络连接失败，请稍后重试"));
        }

    }

    /**
     * Calls on the returned proxy go to ServiceInvocationHandler, which always returns null.
     * Callers get results only through progressSubscriber.
     */
    public <E> E createService(Class<E> cl) {
        Object object;
        if (TextUtils.isEmpty(baseUrl)) {
            object = HttpUtils.getInstance().getRetofitClinet().
                    builder(cl);
        } else {
            object = HttpUtils.getInstance().getRetofitClinet().setBaseUrl(baseUrl)
                    .builder(cl);
        }
        InvocationHandler handler = new ServiceInvocationHandler(object);
        // The proxy implements every interface of the Retrofit object, which is why the cast to E
        // works.
        return (E) Proxy.newProxyInstance(object.getClass().getClassLoader(),object.getClass().getInterfaces(),handler);
    }

    /**
     * The with* methods turn the progress display on, while the attach* methods leave showProgress
     * unchanged.
     */
    public <T> RetrofitRequest withView(IBaseView baseView, Context context ) {
        this.baseView = baseView;
        this.context = context;
        this.showProgress = true;
        return this;
    }


    public <T> RetrofitRequest withContext(Context context ) {
        this.context = context;
        this.showProgress = true;
        return this;
    }


    public <T> RetrofitRequest attachView(IBaseView baseView, Context context ) {
        this.context = context;
        this.baseView = baseView;
        return this;
    }


    public <T> RetrofitRequest attachContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * When a view is present, its bindToLife transformer is applied before DefaultTransformer.
     */
    private <T> void subscribeObservable(Observable observable, IBaseView baseView, Context context,
                                         boolean showProgress, ProgressSubscriber<T> listener){
        if (baseView != null) {
            observable.compose(baseView.bindToLife())
                    .compose(new DefaultTransformer()).subscribe(listener);
        } else {
            observable.compose(new DefaultTransformer()).subscribe(listener);
        }

    }

    /**
     * Reads this request's params, listParams and callbacks at call time, so the builder must be
     * filled in before the proxy method is called.
     */
    private class ServiceInvocationHandler implements InvocationHandler {
        private Object target;
        private ServiceInvocationHandler(){

        }
        public ServiceInvocationHandler(Object target) {
            super();
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            // Progress starts before any upload or network work begins.
            if (showProgress) {
                progressSubscriber.onStart();
            }
            // Only the first element of each list is checked. A local file in any list or plain
            // param moves the whole call off the calling thread, because resolveParams uploads
            // synchronously.
            boolean shouldUploadFile = false;
            for (Object value : params.values()) {
                // Any plain value whose string form is an existing file, such as a stored image
                // path, selects the background-thread path.
                if (new File(value.toString()).isFile()) {
                    shouldUploadFile = true;
                }
            }
            for (Map.Entry<String , List<String>> entry : listParams.entrySet()) {
                List<String> pathes = entry.getValue();
                if (pathes.size() > 0) {
                    String path = pathes.get(0);
                    if (new File(path).isFile()) {
                        shouldUploadFile = true;
                    }
                }
            }
            // local files in the params are handled on a background thread
            if (shouldUploadFile) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // When no method name was set, the proxy method's own name is used, so
                            // createService callers can skip setMethodName.
                            if (TextUtils.isEmpty(getMethodName())) {
                                setMethodName(method.getName());
                            }
                            // Only a RequestBody in the first position is rebuilt; all other
                            // arguments pass through unchanged.
                            if (args!=null && args.length>0 && args[0]!=null){
                                if (args[0] instanceof RequestBody){
                                    args[0] = buildRequestBody();
                                }
                            }
                            Object o = method.invoke(target,args);
                            setObservable(o);
                            if (progressSubscriber != null) {
                                subscribeObservable(observable, baseView, context,
                                        showProgress, progressSubscriber);
                            }
                        } catch (Exception e) {
                            System.out.println(e);
                            // The error reaches the subscriber on the main thread.
                            if (progressSubscriber != null) {
                                subscribeObservable(Observable.error(e), baseView, context,
                                        showProgress, progressSubscriber);
                            }
                        }
                    }
                }).start();
            } else {
                if (TextUtils.isEmpty(getMethodName())) {
                    setMethodName(method.getName());
                }
                if (args!=null && args.length>0 && args[0]!=null){
                    if (args[0] instanceof RequestBody){
                        args[0] = buildRequestBody();
                    }
                }
                Object o = method.invoke(target,args);
                setObservable(o);
                if (progressSubscriber != null) {
                    subscribeObservable(observable, baseView, context,
                            showProgress, progressSubscriber);
                }
            }
            // The real result is delivered only through the subscriber, never through this return
            // value.
            return null;
        }
    }


    private String getMethodName() {
        return methodName;
    }

    /**
     * For a list, only the first element is checked. If it is a file, the whole list is uploaded;
     * otherwise the values are joined as they are. For example, ["/a.jpg", "/b.jpg"] becomes the
     * returned URLs joined as "u1,u2". The result is put into params under the list's key,
     * replacing any plain value with the same key.
     */
    private void resolveParams() {
        for (Map.Entry<String , Object> entry : params.entrySet()) {
            if (new File(entry.getValue().toString()).isFile()) {
                // setValue during iteration is allowed because it does not change the map's
                // structure. Once a value holds the upload result, it no longer names a file, so
                // it is not uploaded again on a later pass.
                entry.setValue(OssUploader.uploadFile(entry.getValue().toString()));
            }
        }
        for (Map.Entry<String , List<String>> entry : listParams.entrySet()) {
            if (entry.getValue().size() > 0) {
                String picturePath = entry.getValue().get(0);
                if (new File(picturePath).isFile()) {
                    List<String> urls = OssUploader.uploadFiles(entry.getValue());
                    params.put(entry.getKey(), joinPaths(urls));
                } else {
                    params.put(entry.getKey(), joinPaths(entry.getValue()));
                }

            }
        }
    }


    /**
     * A comma is appended after each item and the last one is removed, so ["a", "b"] gives "a,b,"
     * and then "a,b". An empty list returns null, not an empty string.
     */
    private String joinPaths(List<String> paths) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < paths.size(); i++) {
            stringBuffer.append(paths.get(i));
            stringBuffer.append(",");
        }
        String picturePath  = stringBuffer.toString();
        String last_picPath = null;
        if (!TextUtils.isEmpty(picturePath)){
            last_picPath = picturePath.substring(0,picturePath.length()-1);
            LogUtils.d("picturePath---toCommit--->" + picturePath);
            LogUtils.d("last_picPath---toCommit--->" + last_picPath);
        }
        return last_picPath;
    }


}
