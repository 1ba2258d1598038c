/*
 * Handles the result of a task that loads a list of ChildArea entries for one parent. It posts
 * AreaEvent 8 when the task starts and AreaEvent 9 when it ends. On success it sets each entry's
 * select flag, then posts the list in an AreaEvent 4 tagged with the pid and position given to the
 * constructor. The flag pass runs through an RxJava Observable on an io thread, and items are
 * collected on the main thread, so for a non-empty list the AreaEvent 4 is posted only from the
 * completion action, after every item has been added. Failures show a toast and post no list
 * event.
 */
package com.bribedor.ld_fastpower.view.task;

import android.content.Context;
import android.util.Log;

import com.bribedor.ld_fastpower.event.AreaEvent;
import com.bribedor.ld_fastpower.event.EventBusUtils;
import com.bribedor.ld_fastpower.models.bean.ChildArea;
import com.bribedor.ld_fastpower.util.T;
import com.shizhefei.task.Code;
import com.shizhefei.task.ICallback;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OpenChildCallback implements ICallback<List<ChildArea>> {
    private String TAG = getClass().getSimpleName();
    private Context mContext;
    /**
     * pid and position are not used in any logic here; they are only echoed back in AreaEvent 4,
     * so a receiver can match the children to the request that asked for them.
     */
    String pid="";
    int position = 0;
    /**
     * When true, every child is marked selected whatever its reg_type.
     */
    boolean isSel =false;
    public OpenChildCallback(boolean isSel,Context context, String pid,int position) {
        mContext = context;
        this.pid=pid;
        this.position=position;
        this.isSel=isSel;
    }
    @Override
    public void onPreExecute(Object params) {
        Log.e("aaaaaa","AreaEvent(8)");
        EventBusUtils.post(new AreaEvent(8));
    }
    @Override
    public void onProgress(Object params, int percent, long current, long max, Object ex) {
        Log.e("aaaaaa","AreaEvent(8)2"+current);
    }

    @Override
    public void onPostExecute(Object params, Code code, Exception e, List<ChildArea> s) {
        Log.e("aaaaaa","AreaEvent(9)");
        EventBusUtils.post(new AreaEvent(9));

        switch (code) {
            case SUCCESS:
                // A null or empty result still posts AreaEvent 4, with an empty list, after a
                // short no-data toast, so listeners still get a reply for this pid and position.
                if(s==null||s.size()<1){
                    List<ChildArea>areas=new ArrayList<>();
                    T.showShort(mContext,"没有数据");
                    EventBusUtils.post(new AreaEvent(4,areas,pid,position));
                    return;
                }
                // Only the onNext action below adds to this list, and it runs on the main thread;
                // the list is final so the anonymous classes can capture it.
                final List<ChildArea>areas=new ArrayList<>();
                Observable.from(s)
                        .map(t -> {
                            // Example: with isSel false, a child with reg_type "1" becomes
                            // unselected, "2" becomes selected, and any other value keeps the
                            // select state it already had.
                            if(isSel){
                                t.setSelect(true);
                            }else{
                                switch (t.getReg_type()) {
                                    case "1":
                                        t.setSelect(false);
                                        break;
                                    case "2":
                                        t.setSelect(true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            return t;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ChildArea>() {
                                       @Override
                                       public void call(ChildArea childArea) {
                                           areas.add(childArea);
                                           Log.e(TAG, "onNext 发送---->" + childArea.getReg_name());
                                       }
                                   }
                                ,new Action1<Throwable>() {
                                    // After an error the chain stops and the completion action is
                                    // not called, so no AreaEvent 4 is posted for this request.
                                    @Override  // onError()
                                    public void call(Throwable throwable) {
                                        Log.e(TAG, "onError");
                                        throwable.printStackTrace();
                                    }
                                },new Action0() {
                                    @Override  // onCompleted()
                                    public void call() {
                                        // Runs once, after every item has been added, so receivers
                                        // get the whole list.
                                        EventBusUtils.post(new AreaEvent(4,areas,pid,position));
                                        Log.e(TAG, "onCompleted");
                                    }
                                });
                break;
            // Both branches only show a toast; whether e is null just picks the wording.
            case EXCEPTION:
                if (e != null){
                    T.showShort(mContext, "数据加载失败");
                }
                else{
                    T.showShort(mContext,"加载失败");
                }
                break;
            default:
                break;
        }
    }
}
