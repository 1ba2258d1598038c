// Stand-in for Fragmentation (me.yokeyword.fragmentation): a small working replacement over the support-v4 fragments, written from this app's calls.
package me.yokeyword.fragmentation.helper;

/** Receives the warnings Fragmentation raises (a transaction committed after the state was saved). */
public interface ExceptionHandler {
    void onException(Exception e);
}
