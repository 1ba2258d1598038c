// Stand-in for MVCHelper (com.shizhefei.mvc.IDataAdapter): a working replacement written from this
// app's calls. The list adapter that MVCHelper fills: isRefresh is true for a refresh (the data
// replaces the list) and false for a further page.
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();
}
