/*
 * Stand-in for JPush's TagAliasCallback: the answer to JPushInterface.setAlias. Written for this
 * project from its callers; not the real library.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 when the alias was set
     * @param alias the alias that was asked for
     * @param tags the tags; setAlias sets none
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
