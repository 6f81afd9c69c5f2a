package com.torsavio.marsstation.session;

import com.torsavio.marsstation.api.Storages;
import com.torsavio.marsstation.util.DateUtil;

public class LoginChangeCheck {
    //检查缓存的登录记录是否与当前不同
    public static boolean isNewDay() {
        // Despite the class name, this compares dates: it returns true when the saved value differs
        // from today's compact date. Nothing saved reads as "", so the first open counts as changed.
        String accelerate_login = Storages.accelerateLogin.get();
        String currentDate = DateUtil.getCompactDate();
        if (accelerate_login != null && !currentDate.equalsIgnoreCase(accelerate_login)) {
            return true;
        } else {
            return false;
        }
    }

  //保存当前记录到缓存
    public static void saveToday() {
        String currentDate = DateUtil.getCompactDate();
        Storages.accelerateLogin.set(currentDate);
    }
}
