package com.zensatro.livestream.iptv.resource;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tracked R classes keep their numbers: the resource table gives each one its name. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void trackedNumbersNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("id/BOTTOM_END", res.getResourceTypeName(com.zensatro.livestream.iptv.search.R.id.BOTTOM_END)
                + "/" + res.getResourceEntryName(com.zensatro.livestream.iptv.search.R.id.BOTTOM_END));
        assertEquals("abc_ab_share_pack_mtrl_alpha",
                res.getResourceEntryName(com.google.android.material.R$drawable.abc_ab_share_pack_mtrl_alpha));
        assertEquals("fragment_container_view_tag", res.getResourceEntryName(
                // by its binary name: javac compiles the piece as R's nested class once a Java source reads a fragment class
                Class.forName("androidx.fragment.R$id").getField("fragment_container_view_tag").getInt(null)));
    }
}
