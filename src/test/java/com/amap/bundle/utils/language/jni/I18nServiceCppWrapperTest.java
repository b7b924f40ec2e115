package com.amap.bundle.utils.language.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The text lookups that native code calls, answered from the shipped table. */
@RunWith(RobolectricTestRunner.class)
public class I18nServiceCppWrapperTest {
    @Test
    public void getTextAnswersFromTheTable() {
        I18nServiceCppWrapper wrapper = new I18nServiceCppWrapper();
        assertEquals("同意", wrapper.getText("agreement_accept"));
        assertEquals("不同意将无法使用本应用的服务。\n请重新选择。", wrapper.getText("agreement_tips"));
        assertNull(wrapper.getText("no_such_key"));
        assertNull(wrapper.getText(""));

        assertEquals("Taxi Driver", new CynetiaI18nServiceCppWrapper().getText("app_name"));
    }
}
