/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.sdk), which no registry serves: the sign-in
 * (authorisation) request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            return scope != null && scope.length() > 0 && scope.length() <= 1024
                    && (state == null || state.length() <= 1024);
        }
    }
}
