package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.valdevia.android.basalt.api.IBasaltService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the app's secrets (such as the TTS ticket) with AES-GCM under a key made once for this
 * install and kept in its private storage; the result is Base64 of the IV and the cipher text.
 */
@RouterService(interfaces = IBasaltService.class, singleton = true)
public class BasaltServiceImpl implements IBasaltService {
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    public BasaltServiceImpl(AppContext appContext) {
        SharedPreferences prefs = appContext.getContext().getSharedPreferences("basalt", Context.MODE_PRIVATE);
        String stored = prefs.getString("key", null);
        byte[] raw;
        if (stored == null) {
            raw = new byte[16];
            random.nextBytes(raw);
            prefs.edit().putString("key", Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
        } else {
            raw = Base64.decode(stored, Base64.NO_WRAP);
        }
        key = new SecretKeySpec(raw, "AES");
    }

    @Override
    public String encrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            FeatureSwitch.logError(e);
            return null;
        }
    }

    @Override
    public String decrypt(String data) {
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
