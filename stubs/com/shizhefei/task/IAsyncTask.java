// Stand-in for MVCHelper (com.shizhefei.task.IAsyncTask): a working replacement written from this
// app's calls. A one-shot task that answers through the sender.
package com.shizhefei.task;

import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

public interface IAsyncTask<DATA> {
    RequestHandle execute(ResponseSender<DATA> sender) throws Exception;
}
