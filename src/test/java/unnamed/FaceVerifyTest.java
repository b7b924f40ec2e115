package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.valdevia.android.face.pt.api.bean.VerifyResult;
import com.valdevia.android.face.pt.api.inter.IAliFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Real-person verification through the face service that the app start registers. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyTest {
    private final VerifyResult[] answer = new VerifyResult[1];

    private VerifyResult scan(String token) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IAliFaceService service = ServiceLocator.getService(IAliFaceService.class);
        service.faceDetectScan(activity, token, result -> answer[0] = result);
        return answer[0];
    }

    @Test
    public void scanReturnsTheSdkResult() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RPVerify.answer(new RPResult(1, "passed"), new ErrorCode("1", "ok"));
        VerifyResult result = scan("token-1");
        assertEquals("token-1", RPVerify.lastToken());
        assertEquals(1, result.getResultCode());
        assertEquals("passed", result.getResultMsg());
        assertEquals("1", result.getErrorCode());
    }

    @Test
    public void scanWithoutCameraPermissionAnswersCodeTwo() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        assertEquals(2, scan("token-2").getResultCode());
    }
}
