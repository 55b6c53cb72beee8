/*
 * Holds the request types for user activation, registration check, wealth token and info upload.
 * Each type's getResponse returns the matching class from the sibling Response container.
 */
package com.elrotro.oper.other;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;

public class Ask {

    /**
     * Groups the registration requests. It adds no members of its own.
     */
    public abstract static class IRegeistAsk extends IAsk {

    }

    public static class UserActiveAsk extends IRegeistAsk {
        public static final int T_HAND = 0;
        public static final int T_AUTO = 1;

        public int type;

        public String Id;

        public String cType;

        public UserActiveAsk(int type) {
            // The type check runs only when assertions are enabled. Otherwise any int is stored.
            assert type == T_HAND || type == T_AUTO;
            this.type = type;
        }

        @Override
        public IResponse getResponse() {
            return new Response.UserActiveResponse(this);
        }
    }

    public static class CheckRegAsk extends IRegeistAsk {

        public String Id;

        public String cType;

        public String cer;

        @Override
        public IResponse getResponse() {
            // A registration check reuses the activation response type, so both are parsed the
            // same way.
            return new Response.UserActiveResponse(this);
        }

    }

    public static class WealthTokenAsk extends IAsk {
        public String url;
        public String token;
        
        /**
         * WealthTokenResponse.getUrl later joins this url with the returned token.
         */
        public WealthTokenAsk(String url, String token) {
            this.url = url;
            this.token = token;
        }

        @Override
        public IResponse getResponse() {
            return new Response.WealthTokenResponse(this);
        }
    }

    public static final class UpLoadInfoAsk extends IAsk {
        public String mName;
        public String mData;

        public UpLoadInfoAsk(String name, String data) {
            mName = name;
            mData = data;
        }

        @Override
        public IResponse getResponse() {
            return new Response.UpLoadInfoResponse(this);
        }
    }
}
