// Stands in for a missing part of the meeting SDK: the join/leave tip setting, kept under its policy id.
package us.zoom.proguard

import com.belrozo.videobox.util.ZMPolicyDataHelper

object JoinLeaveTipHelper {
    private const val POLICY_ID = 484

    @JvmStatic fun isShowTipOn() = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(POLICY_ID)?.getResult() ?: false
    @JvmStatic fun isTipEditable() = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(POLICY_ID)?.isMandatory() == false
}
