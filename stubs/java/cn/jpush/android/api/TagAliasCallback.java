// Stand-in for the JPush SDK (push service, not served by any registry): told the outcome of setting an
// alias or tags (code 0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
