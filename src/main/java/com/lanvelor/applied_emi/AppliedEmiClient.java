/*
 * Client-only entry point registered under the same mod id; its constructor does nothing.
 */
package com.lanvelor.applied_emi;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = AppliedEmi.MODID, dist = Dist.CLIENT)
public class AppliedEmiClient {
    public AppliedEmiClient() {
    }
}
