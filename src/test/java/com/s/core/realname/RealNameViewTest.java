/*
 * Checks the real-name certification form against SdkServer. Malformed input shows a toast and
 * sends nothing. An accepted ID number reports status "1" and closes the form. An ID number
 * already bound to another account shows the server's message, and the form stays open. Every view
 * here reports its status into the same list.
 */
package com.s.core.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.s.TestSupport;
import com.s.core.resource.StringResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealNameViewTest {

    private Activity activity;
    private final List<String> statuses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RealNameView show(String uid) {
        RealNameView view = new RealNameView(activity, uid, statuses::add);
        view.show2();
        return view;
    }

    private void submit(RealNameView view, String name, String idNumber) {
        view.nameInput.setText(name);
        view.idInput.setText(idNumber);
        // Clicking the button runs the same validation and request as a user's tap.
        view.certifyButton.performClick();
    }

    @Test
    public void invalidInputToastsAndSendsNothing() {
        RealNameView view = show("uid-invalid");
        assertTrue(view.dialog.isShowing());
        // The cases are an empty name, an empty ID number, and an ID number the form rejects as
        // malformed, each with the key of its expected text.
        String[][] cases = {
                {"", "110101199001011234", "empty_real_name"},
                {"张三", "", "empty_id_number"},
                {"张三", "110101199013011234", "invalid_id_number"},
        };
        for (String[] c : cases) {
            submit(view, c[0], c[1]);
            assertEquals(StringResources.getInstance().getString(c[2]), ShadowToast.getTextOfLatestToast());
            // 没有出现加载框，即没有发出请求
            assertSame(view.dialog, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void validIdIsCertifiedAndDialogCloses() throws Exception {
        RealNameView view = show("uid-adult");
        submit(view, "张三", "110101199001011234");
        TestSupport.waitFor(() -> !statuses.isEmpty());
        // "1" is the status the form reports for this accepted ID number.
        assertEquals("1", statuses.get(0));
        assertFalse(view.dialog.isShowing());
    }

    @Test
    public void refusalToastsServerMessageAndKeepsDialog() throws Exception {
        RealNameView first = show("uid-owner");
        submit(first, "李四", "110101198502021234");
        // The first account certifies this ID number, so the second account's request for the same
        // number is refused.
        TestSupport.waitFor(() -> !statuses.isEmpty());

        RealNameView other = show("uid-other");
        submit(other, "王五", "110101198502021234");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该身份证已被其他账号认证", ShadowToast.getTextOfLatestToast());
        // The refusal never reaches the status callback, so the list keeps only the owner's entry.
        assertEquals(1, statuses.size());
        assertTrue(other.dialog.isShowing());
    }
}
