// Plain stand-in for JPush (cn.jpush.android.api.TagAliasCallback), written from this app's calls:
// the callback of the old JPushInterface.setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
