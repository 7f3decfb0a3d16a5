/*
 * Describes the five bottom tabs as three parallel arrays: fragment classes, icon selectors and
 * title enums. Position i in every array refers to the same tab, for example index 2 is the order
 * tab in all three. Reordering one array without the others would pair a tab with the wrong icon
 * or title.
 */
package com.seltanor.haimibuyer.entry;

import com.seltanor.haimibuyer.live.LiveFragment;
import com.seltanor.haimibuyer.message.msglist.MessageFragment;
import com.seltanor.haimibuyer.order.OrderFragment;
import com.seltanor.haimibuyer.user.UserFragment;
import com.seltanor.haimibuyer.workbench.WorkbenchFragment;
import com.daldalia.activity.R;

public class EntryBasicInfo {
    //五个tab对应的fragment
    public static Class<?> mFragments[] = {WorkbenchFragment.class, LiveFragment.class, OrderFragment.class, MessageFragment.class, UserFragment.class};

    //图片
    public static int[] mButtonIcons = {
            R.drawable.main_buttom_workbench_selector,
            R.drawable.main_buttom_live_selector,
            R.drawable.main_buttom_order_selector,
            R.drawable.main_buttom_message_selector,
            R.drawable.main_buttom_user_selector,
    };

    /**
     * Filled from values() in the static block, so its order is the enum's declaration order and
     * lines up with the other two arrays.
     */
    public static TitleEnum[] mButtonTitles;
    static {
        mButtonTitles = TitleEnum.values();
    }
    public enum TitleEnum {
        TO_WORKBENCH    (R.string.button_workbench),
        TO_LIVE         (R.string.button_live),
        TO_ORDER        (R.string.button_order),
        TO_MESSAGE      (R.string.button_message),
        /**
         * The trailing ",;" is legal Java and simply ends the constant list.
         */
        TO_USER         (R.string.button_user),;

        private int mStringId;
        TitleEnum(int resId){
            mStringId=resId;
        }
        /**
         * Returns the resource id as decimal text, not the localized title. Getting readable text
         * needs getStringId() passed to a Context's getString().
         */
        @Override
        public String toString() {
            return String.valueOf(mStringId);
        }
        public int getStringId(){
            return mStringId;
        }
    }
}
