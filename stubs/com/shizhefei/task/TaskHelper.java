// Stand-in for MVCHelper (com.shizhefei.task.TaskHelper): a working replacement written from this
// app's calls. execute() calls callback.onPreExecute, runs the task, and hands its answer (sent from
// any thread) to callback.onPostExecute on the main thread: sendData -> Code.SUCCESS,
// sendError(e) (e may be null) or an exception thrown by the task -> Code.EXCEPTION.
// destroy() cancels the tasks still running (their handles are cancelled and their callbacks get
// Code.CANCEL); answers arriving after that are dropped.
package com.shizhefei.task;

import android.os.Handler;
import android.os.Looper;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.ArrayList;
import java.util.List;

public class TaskHelper<BASE_DATA> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Tasks started and not yet answered; touched on the main thread only. */
    private final List<Running<?>> running = new ArrayList<>();

    public <DATA extends BASE_DATA> void execute(IAsyncTask<DATA> task, ICallback<DATA> callback) {
        Running<DATA> run = new Running<>(task, callback);
        running.add(run);
        callback.onPreExecute(task);
        try {
            RequestHandle handle = task.execute(run);
            run.handle = handle;
        } catch (Exception e) {
            run.sendError(e);
        }
    }

    public void destroy() {
        for (Running<?> run : new ArrayList<>(running)) {
            run.cancel();
        }
        running.clear();
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    private class Running<DATA> implements ResponseSender<DATA> {
        final IAsyncTask<DATA> task;
        final ICallback<DATA> callback;
        RequestHandle handle;
        boolean done;

        Running(IAsyncTask<DATA> task, ICallback<DATA> callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void sendData(final DATA data) {
            onMain(() -> finish(Code.SUCCESS, null, data));
        }

        @Override
        public void sendError(final Exception exception) {
            onMain(() -> finish(Code.EXCEPTION, exception, null));
        }

        void finish(Code code, Exception exception, DATA data) {
            if (done) {
                return;
            }
            done = true;
            running.remove(this);
            callback.onPostExecute(task, code, exception, data);
        }

        void cancel() {
            if (done) {
                return;
            }
            done = true;
            if (handle != null) {
                handle.cancle();
            }
            callback.onPostExecute(task, Code.CANCEL, null, null);
        }
    }
}
