/*
 * Tracks outstanding requests under string tags in one synchronized map, so that a whole tag can
 * be cancelled at once. addRequestByTag creates the tag's list on first use, and removeRequest
 * drops a finished request from every list. cancelRequestsByTag removes the tag and calls
 * cancelRequest on each request still listed under it.
 */
package com.seltanor.common.http;

import com.seltanor.common.http.request.IBaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 tag 分组保存进行中的请求，以便整组取消
 */
public class RequestGroupManager {

    private static RequestGroupManager mInstance;

    private final Map<String, List<IBaseRequest>> mGroups = new HashMap<String, List<IBaseRequest>>();

    public static synchronized RequestGroupManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestGroupManager();
        }
        return mInstance;
    }

    public synchronized void addRequestByTag(String tag, IBaseRequest request) {
        List<IBaseRequest> group = mGroups.get(tag);
        if (group == null) {
            group = new ArrayList<IBaseRequest>();
            mGroups.put(tag, group);
        }
        // A request added twice is listed twice and cancelled twice; removeRequest takes out only
        // the first copy in each list.
        group.add(request);
    }

    public synchronized void removeRequest(IBaseRequest request) {
        for (List<IBaseRequest> group : mGroups.values()) {
            // Lists left empty stay in the map until their tag is cancelled.
            group.remove(request);
        }
    }

    public synchronized void cancelRequestsByTag(String tag) {
        List<IBaseRequest> group = mGroups.remove(tag);
        if (group != null) {
            for (IBaseRequest request : group) {
                request.cancelRequest();
            }
        }
    }
}
