package com.amap.bundle.utils.satellite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.bundle.utils.satellite.vivo.VivoSatelliteService;
import com.hihonor.android.telephony.satellite.HnSatelliteSmsManager;
import com.vivo.vturbo.VturboManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** Satellite messages sent through the facade on an Honor phone, and received on a vivo one. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteServiceTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void aMessageSentThroughTheFacadeReachesTheSdkAndItsSentCallback() {
        ShadowBuild.setManufacturer("HONOR");
        SatelliteService service = SatelliteService.getInstance(RuntimeEnvironment.getApplication());

        service.sendTextMessageBeiDou("95598", 0, 116.397128, 39.916527, "SOS",
                (success, reason) -> results.add(success + ":" + reason));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("95598|39.916527,116.397128|SOS", HnSatelliteSmsManager.sent.get(HnSatelliteSmsManager.sent.size() - 1));
        assertEquals(List.of("true:0"), results);

        service.sendTextMessageBeiDou("95598", 0, 116.397128, 39.916527, "", (success, reason) -> results.add(success + ":" + reason));
        assertEquals(List.of("true:0", "false:99"), results);
    }

    @Test
    public void aReceivedMessageReachesTheReceiversCallback() {
        Application app = RuntimeEnvironment.getApplication();
        VivoSatelliteService service = new VivoSatelliteService(app);
        service.requestReceiveSatelliteMsgBeiDou(2, (message, slot) -> results.add(message.message + ":" + message.remaining));

        VturboManager.deliver("到达", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("到达:true"), results);

        service.unregisterForSmsReceived();
        VturboManager.deliver("again", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
