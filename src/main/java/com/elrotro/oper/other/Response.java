/*
 * Response types for the requests in Ask. Each one overrides isOk with its own success test.
 */
package com.elrotro.oper.other;

import android.text.TextUtils;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Response.IInfoResponse;

public class Response {
    public static class UpLoadInfoResponse extends IInfoResponse {
        public String msg;

        public UpLoadInfoResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            // Any non-null msg, even an empty one, counts as success.
            return msg != null;
        }
    }

    public static class UserActiveResponse extends IInfoResponse {
        public static final int OK = 0;
        public static final int FAIL = 1;

        /**
         * The code starts as FAIL, so a response stays not ok until the parsed code is set to OK.
         */
        public int code = FAIL;
        public String msg;
        public String Id;
        public String cer;

        public UserActiveResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            return super.isOk() && code == OK;
        }

        @Override
        public String getErrMsg() {
            // An empty or null server message falls back to the parent's default error text.
            return TextUtils.isEmpty(msg) ?
                    super.getErrMsg() : msg;
        }
    }
    
    public static class WealthTokenResponse extends IResponse {
        public String token;

        public WealthTokenResponse(IAsk ask) {
            super(ask);
        }

        @Override
        public boolean isOk() {
            return token != null;
        }
        
        public String getUrl(){
            // Plain concatenation: url "base?t=" with token "abc" gives "base?t=abc". The cast
            // assumes the response came from a WealthTokenAsk.
            return ((Ask.WealthTokenAsk)ask).url + token;
        }
    }
}
