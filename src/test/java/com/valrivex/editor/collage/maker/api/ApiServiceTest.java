/*
 * Fetches pip frame lists through the Retrofit client and checks that they come from the shared
 * stub server, with image URLs built from its url.
 */
package com.valrivex.editor.collage.maker.api;

import com.valrivex.editor.collage.maker.host.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Test
    public void frameListsComeFromTheServerSetting() throws Exception {
        StubServer server = StubServer.shared();
        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        // execute() runs the call on the test thread and returns the parsed list.
        List<ShapeImage> thumbs = service.getFrameWithShape(164, "pip", "thumb").execute().body();
        assertEquals(27, thumbs.size());
        for (ShapeImage thumb : thumbs) {
            // The failure message is the offending name, and each URL must be the server url plus
            // /pip/ plus that name.
            assertTrue(thumb.getImageName(), thumb.getImageName().matches("pip_1_\\d+_thumb\\.jpg"));
            assertEquals(server.url() + "/pip/" + thumb.getImageName(), thumb.getImageUrl());
        }

        List<ShapeImage> frame = service.getFrameWithShape(164, "pip", "pip_1_7").execute().body();
        // Asking for pip_1_7 returns three entries, the first being its image.
        assertEquals(3, frame.size());
        assertEquals("pip_1_7_img.png", frame.get(0).getImageName());
    }
}
