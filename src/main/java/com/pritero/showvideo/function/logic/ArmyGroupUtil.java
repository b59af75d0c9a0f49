/*
 * Turns army-group level strings into UI: a logo view placed into a container, and markup strings
 * that carry image tags or colored star glyphs for chat text. The level methods parse their text
 * as an int and treat unparsable or null text as 0. They then pick entries from the icon and color
 * arrays held by SaveBaseInfoToDB, and levels outside the handled range fall back to a fixed entry
 * instead of indexing out of bounds. The methods share no state apart from the lazily created
 * instance, and none depends on another being called first.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;

public class ArmyGroupUtil {
    /**
     * Created on the first getInstance call and reused afterwards; nothing resets it.
     */
    private static ArmyGroupUtil mInstance;

    public static final String SOLIDPENTAGRAM = "★";// 实心五角星 ★
    public static final String HOLLOWPENTAGRAM = "☆";// 空心五角星 ☆

    public static ArmyGroupUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ArmyGroupUtil();
        }

        return mInstance;
    }

    /**
     * Fills containView with a newly inflated logo showing the short name, the group-level icon
     * with a matching name color, and an optional personal-value icon. With an empty short name it
     * empties and hides containView instead. A null context returns at once, and with a null
     * containView the inflated view is never attached.
     */
    public void getAgLogo(Context context, ViewGroup containView, String agShortName, String agPersonalLevel,
            String agAgLevel) {
        if (null == context) {
            return;
        }

        context = context.getApplicationContext();

        int id = R.layout.ag_ag_logo;
        View view = View.inflate(context, id, null);
        TextView agNameTv = (TextView) view.findViewById(R.id.ag_ag_name);
        ImageView agPersonValueImg = (ImageView) view.findViewById(R.id.ag_personal_value);
        ImageView agTotalImg = (ImageView) view.findViewById(R.id.ag_total_value);

        if (!TextUtils.isEmpty(agShortName) && null != containView) {
            containView.setVisibility(View.VISIBLE);

            agNameTv.setText(agShortName);
            int level = 0;
            // Text that is null or not a number counts as level 0, which takes the lowest-icon
            // branch below.
            try {
                level = Integer.parseInt(agAgLevel);
            } catch (Exception e) {
                level = 0;
            }

            // A level maps to index level - 1, clamped to indices 0..7: "3" uses index 2, "12"
            // uses index 7, and "0" or "x" use index 0. The icon and the name color always come
            // from the same index.
            if (level < 1) {
                agTotalImg.setImageResource(SaveBaseInfoToDB.mAGLevelsDrawable[0]);
                agNameTv.setTextColor(context.getResources().getColor(SaveBaseInfoToDB.mAGLevelsColorsDrawable[0]));
            } else if (level > 8) {
                agTotalImg.setImageResource(SaveBaseInfoToDB.mAGLevelsDrawable[7]);
                agNameTv.setTextColor(context.getResources().getColor(SaveBaseInfoToDB.mAGLevelsColorsDrawable[7]));
            } else {
                agTotalImg.setImageResource(SaveBaseInfoToDB.mAGLevelsDrawable[level - 1]);
                agNameTv.setTextColor(context.getResources().getColor(SaveBaseInfoToDB.mAGLevelsColorsDrawable[level - 1]));
            }

            // An empty personal level hides its icon; otherwise the icon is shown unless the
            // parsed value is below 1.
            if (!TextUtils.isEmpty(agPersonalLevel)) {
                agPersonValueImg.setVisibility(View.VISIBLE);
                int personalLevel = 0;

                // Unparsable text stays 0 and so hides the icon in the first branch below.
                try {
                    personalLevel = Integer.parseInt(agPersonalLevel);
                } catch (NumberFormatException e) {

                }

                // Values 1..10 use index value - 1, and anything above 10 uses index 9, so "15"
                // shows the same icon as "10".
                if (personalLevel < 1) {
                    agPersonValueImg.setVisibility(View.GONE);
                } else if (personalLevel > 10) {
                    agPersonValueImg.setImageResource(SaveBaseInfoToDB.mAGVALUELEVELDrawable[9]);
                } else {
                    agPersonValueImg.setImageResource(SaveBaseInfoToDB.mAGVALUELEVELDrawable[personalLevel - 1]);
                }
            } else {
                agPersonValueImg.setVisibility(View.GONE);
            }

            // Old children are removed first so that repeated calls replace the logo instead of
            // stacking copies.
            containView.removeAllViews();
            containView.addView(view);
        } else if (null != containView) {
            containView.removeAllViews();
            containView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns chat markup with one image tag for the group level. Levels 1..8 take their icon id
     * from mAGLevelsDrawable, while levels below 1 (including unparsable text) and levels above 8
     * each get a fixed id written into the string.
     */
    public String getAGLevelType(String agLevel) {

        int level = 0;
        try {
            level = Integer.parseInt(agLevel);
        } catch (Exception e) {
            level = 0;
        }

        if (level < 1) {
            return "1<chatcommon_img src='2130837590'/>";
        } else if (level >= 1 && level <= 8) {
            return "1<chatcommon_img src='" + SaveBaseInfoToDB.mAGLevelsDrawable[level - 1] + "'/>";
        } else {
            return "1<chatcommon_img src='2130837597'/>";
        }
    }

    /**
     * Builds "1<aglevel_img src='S##L##V'/>&nbsp;" from the "@@"-separated role. S is field 3, L
     * is the level icon from field 1, and V is the value icon from field 8. It returns "" unless
     * field 9 matches entity.groupid.
     */
    public static String getPublicAGLevelImg(ChatroomRsEntity entity, String role) {
        String imgagaglevel = "";

        if (!TextUtils.isEmpty(role)) {
            // A limit of -1 keeps trailing empty fields, so they still count toward the ten fields
            // needed to read identity[9].
            String identity[] = role.split("@@", -1);
            if (identity.length >= 10 && !KOStringUtil.getInstance().isNull(identity[9])) {
                int personalValue = 0;
                try {
                    personalValue = Integer.parseInt(identity[8]);
                } catch (NumberFormatException e) {

                }

                int level = 0;
                try {
                    level = Integer.parseInt(identity[1]);
                } catch (Exception e) {
                    level = 0;
                }

                // A personal value below 2 or a level below 1 yields no image. Example: fields 1,
                // 3 and 8 holding "3", "AB" and "5" give "AB##" + mAGLevelsDrawable[2] + "##" +
                // mAGVALUELEVELDrawable[4] before wrapping.
                if (personalValue < 2 || level < 1) {
                    imgagaglevel = "";
                } else {
                    imgagaglevel = imgagaglevel + identity[3] + "##";
                    // Levels above 8, and values above the array length, both use the last entry
                    // of their array rather than an out-of-range index.
                    if (level > 8) {
                        imgagaglevel = imgagaglevel
                                + SaveBaseInfoToDB.mAGLevelsDrawable[SaveBaseInfoToDB.mAGLevelsDrawable.length - 1] + "##";
                    } else {
                        imgagaglevel = imgagaglevel + SaveBaseInfoToDB.mAGLevelsDrawable[level - 1] + "##";
                    }

                    if (personalValue >= 2) {
                        if (personalValue > SaveBaseInfoToDB.mAGVALUELEVELDrawable.length) {
                            imgagaglevel = imgagaglevel
                                    + SaveBaseInfoToDB.mAGVALUELEVELDrawable[SaveBaseInfoToDB.mAGVALUELEVELDrawable.length
                                            - 1];
                        } else {
                            imgagaglevel = imgagaglevel + SaveBaseInfoToDB.mAGVALUELEVELDrawable[personalValue - 1];
                        }
                    }
                    // The tag is produced only when field 9 equals the entity's groupid. entity is
                    // read only at this point, so a null entity fails only when the earlier checks
                    // pass.
                    if (!TextUtils.isEmpty(imgagaglevel) && identity[9].equals(entity.groupid)) {
                        imgagaglevel = "1<aglevel_img src='" + imgagaglevel + "'/>&nbsp;";
                    } else {
                        imgagaglevel = "";
                    }
                }
            }
        }

        return imgagaglevel;
    }

    /**
     * Renders a value level "1".."10" as colored stars, with two levels per solid star. Level n
     * gives n/2 solid stars plus one hollow star when n is odd, so "7" gives three solid and one
     * hollow. Any other text, including null, returns "".
     */
    public String getAGPersonalValue2Str(String pagvaluelevel) {
        String str = "";

        if ("1".equals(pagvaluelevel)) {
            str = str + createAGValueStr(HOLLOWPENTAGRAM);
        } else if ("2".equals(pagvaluelevel)) {
            str = str + createAGValueStr(SOLIDPENTAGRAM);
        } else if ("3".equals(pagvaluelevel)) {
            str = str + createAGValueStr(SOLIDPENTAGRAM);
            str = str + createAGValueStr(HOLLOWPENTAGRAM);
        } else if ("4".equals(pagvaluelevel)) {
            for (int i = 0; i < 2; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
        } else if ("5".equals(pagvaluelevel)) {
            for (int i = 0; i < 2; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
            str = str + createAGValueStr(HOLLOWPENTAGRAM);
        } else if ("6".equals(pagvaluelevel)) {
            for (int i = 0; i < 3; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
        } else if ("7".equals(pagvaluelevel)) {
            for (int i = 0; i < 3; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
            str = str + createAGValueStr(HOLLOWPENTAGRAM);
        } else if ("8".equals(pagvaluelevel)) {
            for (int i = 0; i < 4; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
        } else if ("9".equals(pagvaluelevel)) {
            for (int i = 0; i < 4; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
            str = str + createAGValueStr(HOLLOWPENTAGRAM);
        } else if ("10".equals(pagvaluelevel)) {
            for (int i = 0; i < 5; i++) {
                str = str + createAGValueStr(SOLIDPENTAGRAM);
            }
        }

        return str;
    }

    /**
     * Wraps one star glyph in a font tag with a fixed color, for text that is rendered as HTML.
     */
    private String createAGValueStr(String type) {
        String str = "<font color='#ffd400'>" + type + "</font>";
        return str;
    }

}
