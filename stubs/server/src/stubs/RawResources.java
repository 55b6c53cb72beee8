package stubs;

import com.elrotro.base.CmsAppStateController;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.serverlet.ServiceType;
import com.elrotro.system.tools.CmsBaseTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

/**
 * Makes, once, the binary raw resources the start reads, with the app's own classes:
 * res/raw/server (the server list: one quote site on this machine, encrypted as the app stores it)
 * and res/raw/serverpub_res, serverpub_test (the trade server's RSA public key, encrypted alike),
 * with the matching private key in stubs/keys for the trade server stand-in.
 * Run from the project root: java -cp target/classes:target/test-classes:ANDROID_ALL stubs.RawResources
 */
public class RawResources {

	public static void main(String[] args) throws Exception {
		File raw = new File("src/main/res/raw");
		raw.mkdirs();

		ServiceConfig quote = new ServiceConfig();
		quote.name = "本机";
		quote.Ip = "127.0.0.1";
		quote.Port = "8889";
		quote.Type = ServiceType.SHLongV1;
		quote.bPath = "/v2cnservice";
		CmsAppStateController state = new CmsAppStateController();
		state.quote = new ServiceConfig[] { quote };
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bout);
		out.writeObject(state);
		out.close();
		Files.write(new File(raw, "server").toPath(), CmsBaseTools.enCode(bout.toByteArray()));

		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		// The app keeps the X.509 key less its 22-byte header; it adds the header back itself.
		byte[] x509 = pair.getPublic().getEncoded();
		byte[] pub = CmsBaseTools.enCode(Arrays.copyOfRange(x509, 22, x509.length));
		Files.write(new File(raw, "serverpub_res").toPath(), pub);
		Files.write(new File(raw, "serverpub_test").toPath(), pub);
		new File("stubs/keys").mkdirs();
		Files.write(new File("stubs/keys/trade_server_private.pk8.b64").toPath(),
				Base64.getMimeEncoder().encode(pair.getPrivate().getEncoded()));
	}
}
