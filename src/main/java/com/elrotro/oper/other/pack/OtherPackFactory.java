/*
 * Dispatches on the runtime type of an ask. toNetAsk hands it to the matching AskPackTool
 * overload, and getResponse hands the raw reply bytes to the matching ResponseUnPackTool parser.
 * Both methods test the same four ask types in the same order and throw NoneServiceExecption for
 * anything else, so a new ask type needs a branch in each.
 */
package com.elrotro.oper.other.pack;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IPackFactory;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.execption.NoneServiceExecption;
import com.elrotro.oper.init.OperInitAsk;
import com.elrotro.oper.other.Ask;

public class OtherPackFactory implements IPackFactory {

    @Override
    public IAsk toNetAsk(IAsk askData) throws CMSExecption {
        if(askData instanceof Ask.UserActiveAsk) {
            return AskPackTool.pack((Ask.UserActiveAsk)askData);
        }else if(askData instanceof Ask.CheckRegAsk) {
            return AskPackTool.pack((Ask.CheckRegAsk)askData);
        }else if(askData instanceof OperInitAsk) {
            return AskPackTool.pack((OperInitAsk)askData);
        }
        else if(askData instanceof Ask.UpLoadInfoAsk) {
            return AskPackTool.pack((Ask.UpLoadInfoAsk)askData);
        }
        // Reached for every type not tested above, and also for null, since instanceof is false
        // for null.
        throw new NoneServiceExecption();
    }

    @Override
    public IResponse getResponse(IAsk ask, byte[] responseData) throws CMSExecption {
        if(ask instanceof Ask.UserActiveAsk) {
            return ResponseUnPackTool.unPack((Ask.UserActiveAsk)ask, responseData);
        }else if(ask instanceof Ask.CheckRegAsk) {
            return ResponseUnPackTool.unPack((Ask.CheckRegAsk)ask, responseData);
        }else if(ask instanceof OperInitAsk) {
            return ResponseUnPackTool.unPack((OperInitAsk)ask, responseData);
        }
        else if(ask instanceof Ask.UpLoadInfoAsk) {
            return ResponseUnPackTool.unPack((Ask.UpLoadInfoAsk)ask, responseData);
        }
        throw new NoneServiceExecption();
    }

}
