/*
 * Caches the Info list returned for Ask.ClassicAsk requests and hands every other ask to
 * CMSServerlet unchanged. The synchronous and asynchronous paths share the cachedInfos field. Once
 * it holds a list, each path builds a fresh ClassicResponse from ask.getResponse() and fills in
 * the cached list without calling the parent. Until then, each path calls the parent and keeps any
 * non-empty classisys list it gets back, so later ClassicAsks are answered from memory.
 */
package com.elrotro.oper.info.serverlet;

import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.base.IState;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.info.Ask;
import com.elrotro.oper.info.Response;
import com.elrotro.oper.info.mode.Info;
import com.elrotro.oper.serverlet.CMSServerlet;
import com.elrotro.oper.serverlet.CMSState;

import java.util.ArrayList;

/**
 * 对{@link Ask.ClassicAsk}的结果做缓存, 其余请求交由{@link CMSServerlet}处理.
 */
public class InfoService extends CMSServerlet {
    //cache classisys
    private ArrayList<Info> cachedInfos;

    /**
     * @see #getResponseAsynCached(IAsk, Action)
     * @see InfoService#getResponse(IAsk)
     */
    @Override
    public IState getResponseAysn(IAsk ask, Action handler) throws CMSExecption {
        // Only ClassicAsk is cached. Any other ask keeps the parent's asynchronous behaviour.
        return (ask instanceof Ask.ClassicAsk) ?
                getResponseAsynCached(ask, handler) :
                super.getResponseAysn(ask, handler);
    }

    @Override
    public IResponse getResponse(IAsk ask) throws CMSExecption {
        return (ask instanceof Ask.ClassicAsk) ?
                applyCachedInfo(ask) : super.getResponse(ask);
    }

    private IResponse applyCachedInfo(IAsk ask) throws CMSExecption {
        Response.ClassicResponse result;

        // Cache hit: the response comes from the ask itself and no parent request is made.
        if (cachedInfos != null) {
            result = (Response.ClassicResponse) ask.getResponse();
            result.classisys = cachedInfos;
        } else {
            result = (Response.ClassicResponse) super.getResponse(ask);
            // An empty or null list is not stored, so the next ClassicAsk goes to the parent
            // again.
            if (result != null && result.classisys != null) {
                //try 防止缓存抛出异常
                try {
                    ArrayList<Info> temp = result.classisys;
                    if (temp != null && !temp.isEmpty()) {
                        this.cachedInfos = temp;
                    }
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    private IState getResponseAsynCached(final IAsk ask, final Action handler) throws CMSExecption {
        IState state = null;
        // Cache hit: the handler is called before this method returns, so callers must not expect
        // the callback to come later.
        if (cachedInfos != null) {
            //create state
            CMSState state0 = new CMSState();
            state = state0;

            //start
            final CMSState cmsState = state0;
            Thread aThread = new Thread() {
                @Override
                public void run() {
                    Response.ClassicResponse result;
                    result = (Response.ClassicResponse) ask.getResponse();
                    result.classisys = cachedInfos;

                    if (handler != null){
                        handler.done(result);
                    }
                    cmsState.start();
                };
            };

            cmsState.start();
            // runs synchronously on the calling thread
            aThread.run();
        } else {
            // Cache miss: the caller's handler is wrapped so the result is cached first and then
            // passed on unchanged.
            state = super.getResponseAysn(ask, new Action() {
                @Override
                public void done(IResponse arg) {
                    super.done(arg);
                    Response.ClassicResponse result = (Response.ClassicResponse) arg;
                    if (result != null && result.classisys != null) {
                        //try 防止缓存抛出异常
                        try {
                            ArrayList<Info> temp = result.classisys;
                            if (temp != null && !temp.isEmpty()) {
                                // This write happens inside the parent's callback and is not
                                // synchronized with the reads above.
                                cachedInfos = temp;
                            }
                        } catch (Exception e) {
                        }
                    }
                    //回调
                    if (handler != null){
                        handler.done(arg);
                    }
                }
            });
        }
        return state;
    }
}
