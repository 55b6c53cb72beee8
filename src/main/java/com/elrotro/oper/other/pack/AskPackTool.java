/*
 * Builds NetAsk request descriptors from request objects: each pack overload fills the path and,
 * for some, the host, port, body, encoding and method, then returns it as an IAsk. The static
 * isUploadCompress flag is shared by every caller and decides whether upload bodies are gzipped.
 */
package com.elrotro.oper.other.pack;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.init.OperInitAsk;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetType;
import com.elrotro.oper.other.Ask;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsBaseTools;

public class AskPackTool {
    /**
     * Mutable and static, and read on every UpLoadInfoAsk pack, so changing it affects all later
     * uploads.
     */
    public static boolean isUploadCompress = true;
    /**
     * <p>@Description: 用户激活</p>
     */
    public static IAsk pack(Ask.UserActiveAsk ask) {
        NetAsk netAsk = new NetAsk();
        netAsk.path = "/activateReg.do?clientver="+ask.cType;
        // Type 0 sends Id as mobile and any other value sends it as randid, e.g. type 0 with Id
        // "x" appends "&mobile=x".
        if(ask.type == 0) {
            netAsk.path += "&mobile="+ask.Id;
        }else {
            netAsk.path += "&randid="+ask.Id;
        }
        return netAsk;
    }

    /**
     * <p>@Description: 激活后验证</p>
     */
    public static IAsk pack(Ask.CheckRegAsk ask) {
        NetAsk netAsk = new NetAsk();
        netAsk.path = "/userAuthentication.do?clientver="+ask.cType+"&certificate="+ask.cer+"&mobile="+ask.Id;
        return netAsk;
    }

    public static IAsk pack(OperInitAsk ask) {
        NetAsk netAsk = new NetAsk();
        // Fixed query string; no field of the ask is used.
        netAsk.path = "/v2bin?ver=pp001&SevLstVer=1&CodeVer=1&custom=1234";
        return netAsk;
    }

    public static IAsk pack(Ask.WealthTokenAsk ask) {
        NetAsk netAsk = new NetAsk();
        // Host and port are set here, while the activation and check packs leave them unset.
        netAsk.IP = "sso-host.example";
        netAsk.port = "80";
        netAsk.path = "/phone/sso?khhtoken="+ask.token;
        return netAsk;
    }

    public static IAsk pack(Ask.UpLoadInfoAsk ask) {
        Log.i("UpLoadInfoAsk", ""+ask.tryNum);
        NetAsk netAsk = new NetAsk();
        netAsk.IP = "upload-host.example";
        netAsk.port = "8889";
        netAsk.path = "crashtest?os=android";
        netAsk.path += "&name=" + ask.mName;
        if(isUploadCompress) {
            // getBytes uses the platform default charset.
            byte[] bData = ask.mData.getBytes();
            byte[] compressData = CmsBaseTools.gzipCompress(bData);
            netAsk.content = compressData;
            // The encoding is set only in the compressed branch, so a plain body carries no
            // encoding.
            netAsk.encoding = "gzip";
            
        }else {
            netAsk.content = ask.mData.getBytes();
        }
        // Upload is the only pack here that sets the request type, making it a POST.
        netAsk.type = NetType.N_T_HTTP_POST;
        return netAsk;
    }

}
