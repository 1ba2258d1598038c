// Stand-in for MVCHelper (com.shizhefei.mvc.IAsyncDataSource): a working replacement written from
// this app's calls. A paged source that answers through the sender.
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
