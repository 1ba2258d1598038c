// Stand-in for MVCHelper (com.shizhefei.task.Code): a working replacement written from this app's
// calls. How a task ended: sendData gives SUCCESS, sendError (also with null) or a thrown exception
// gives EXCEPTION, TaskHelper.destroy() on a running task gives CANCEL.
package com.shizhefei.task;

public enum Code {
    SUCCESS, EXCEPTION, CANCEL
}
