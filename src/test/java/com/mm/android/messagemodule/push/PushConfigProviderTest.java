package com.mm.android.messagemodule.push;

import com.mm.android.account.ProviderLocator;
import com.mm.android.message.MessageStateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The routed push config provider keeps the messages' mute switch in the stored push config. */
@RunWith(RobolectricTestRunner.class)
public class PushConfigProviderTest {

    @Test
    public void muteSwitchIsKept() {
        MessageStateHolder holder = ProviderLocator.getPushConfigProvider();
        holder.setMuted(true);
        PushConfigProvider provider = (PushConfigProvider) ProviderLocator.getPushConfigProvider();
        assertEquals(1, provider.loadConfig().getStatus());
        holder.setMuted(false);
        assertEquals(0, provider.loadConfig().getStatus());
    }
}
