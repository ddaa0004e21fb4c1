/*
 * Checks the firmware update screen against GaugeStandIn, which records every write and can be
 * told to answer a frame with given bytes. Each case presses the update button once and idles the
 * looper, so the whole transfer runs to its end before the checks. The image the gauge received
 * must equal firmware.bin padded to whole 128-byte blocks.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The firmware update through the launcher's link. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own gauge and its recorded
     * writes never mix.
     */
    private final AppRun run = new AppRun();

    /** Opens the update screen from the launcher and presses its button. */
    private updataActivity update() {
        updataActivity update = AppRun.open(run.start(true), R.id.bt_updata, updataActivity.class);
        update.findViewById(R.id.bt_dowm_updat).performClick();
        AppRun.idle();
        return update;
    }

    /** firmware.bin, its last 128-byte block padded with 0x1A. */
    private static byte[] paddedImage(updataActivity update) throws Exception {
        try (InputStream in = update.getAssets().open("firmware.bin")) {
            byte[] image = in.readAllBytes();
            // Rounds up to whole blocks. For 300 bytes, (300 + 127) / 128 is 3 blocks, or 384
            // bytes, with 84 bytes of 0x1A. A length that is already a multiple of 128 gets no
            // padding.
            byte[] padded = Arrays.copyOf(image, (image.length + 127) / 128 * 128);
            Arrays.fill(padded, image.length, padded.length, (byte) 0x1A);
            return padded;
        }
    }

    private static String text(updataActivity update) {
        return ((Button) update.findViewById(R.id.bt_dowm_updat)).getText().toString();
    }

    @Test
    public void gaugeReceivesExactlyTheFirmware() throws Exception {
        updataActivity update = update();

        assertEquals(update.getString(R.string.update_completed), text(update));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_dowm_load)).getProgress());
        assertArrayEquals(paddedImage(update), run.gauge.firmware.toByteArray());
        assertEquals("firmware.bin", run.gauge.firmwareName);
        // The size is compared as decimal text with the asset stream's available count.
        assertEquals(String.valueOf(update.getAssets().open("firmware.bin").available()), run.gauge.firmwareSize);
        assertTrue(run.gauge.sessionEnded);
    }

    @Test
    public void eotFromTheGaugeAfterTheLastFrameShowsCompleted() throws Exception {
        // The gauge answers with the byte given here; the screen must still reach completed and
        // deliver the full image.
        run.gauge.answerEot(new byte[]{0x04});
        updataActivity update = update();

        assertEquals(update.getString(R.string.update_completed), text(update));
        assertArrayEquals(paddedImage(update), run.gauge.firmware.toByteArray());
    }

    @Test
    public void nakMakesTheSameFrameGoAgain() throws Exception {
        run.gauge.answerNextDataFrame(new byte[]{0x15});
        updataActivity update = update();

        // Keeps only 133-byte writes whose second byte is not zero. With one data frame answered
        // by 0x15, the first two of these must be identical, the second being the resend.
        List<byte[]> dataFrames = run.gauge.writes.stream().filter(w -> w.length == 133 && w[1] != 0).collect(Collectors.toList());
        assertArrayEquals(dataFrames.get(0), dataFrames.get(1));
        assertEquals(update.getString(R.string.update_completed), text(update));
        assertArrayEquals(paddedImage(update), run.gauge.firmware.toByteArray());
    }

    @Test
    public void errorDuringTheTransferShowsFail() {
        // An error line in answer to a data frame ends the update, and the gauge's firmware buffer
        // stays empty.
        run.gauge.answerNextDataFrame("error\r\n".getBytes(StandardCharsets.US_ASCII));
        updataActivity update = update();

        assertEquals(update.getString(R.string.update_fail), text(update));
        assertEquals(0, run.gauge.firmware.size());
    }
}
