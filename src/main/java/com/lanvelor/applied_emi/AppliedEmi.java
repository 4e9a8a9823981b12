/*
 * Common mod entry point under the mod id, holding the logger the checklist classes share.
 */
package com.lanvelor.applied_emi;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(AppliedEmi.MODID)
public class AppliedEmi {
    public static final String MODID = "applied_emi";
    public static final Logger LOGGER = LogUtils.getLogger();

    public AppliedEmi() {
    }
}
