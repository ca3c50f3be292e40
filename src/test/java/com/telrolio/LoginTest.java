package com.telrolio;

import static org.junit.Assert.assertEquals;

import com.telrolio.ui.activity.DashBoardActivity;
import com.telrolio.utils.SessionManager;

import org.junit.Test;

/** Job 2: log in, here with the mobile number (every other test logs in with the e-mail). */
public class LoginTest extends AppTest {

    @Test
    public void loginOpensDashboardAndKeepsSession() {
        String email = "mobile" + System.nanoTime() + "@mail.test", phone = "7" + (System.nanoTime() % 1000000000L + 1000000000L);
        server.addUser(email, "secret12", "Asha", "Rao", phone);
        DashBoardActivity dashboard = loginToDashboard(phone);
        assertEquals(email, new SessionManager(app).getEmail());
        assertEquals("Asha Rao", ((android.widget.TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());
    }
}
