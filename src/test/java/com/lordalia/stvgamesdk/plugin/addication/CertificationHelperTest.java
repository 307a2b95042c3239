/*
 * Feeds the CertificationHelper singleton a series of switch sets through saveCardInfo and checks
 * what each reader reports afterwards. The same instance carries state from one call to the next,
 * so the null call comes first to return every switch to off before the real cases.
 */
package com.lordalia.stvgamesdk.plugin.addication;

import com.lordalia.stvgamesdk.plugin.addication.bean.CardResult;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The server's switches as CertificationHelper reads them: certification 0 off, 1 mandatory, any
 * other value optional; pay and login limits by their own switches; nothing is on before the
 * switches arrive.
 */
public class CertificationHelperTest {

    @Test
    public void switchesDecideCertificationPayAndLoginLimits() {
        CertificationHelper helper = CertificationHelper.getInstance();
        // With a null card every limit reads off and the login-time switch reads 0.
        helper.saveCardInfo(null);
        assertFalse(helper.certificationOpen());
        assertFalse(helper.payLimitOpen());
        assertFalse(helper.loginLimitOpen());
        assertEquals(0, helper.getLimitLoginTimeSwitch());

        helper.saveCardInfo(card(1, 1, 0, 0));
        assertTrue(helper.certificationOpen());
        assertTrue(helper.mustCertification());
        assertTrue(helper.payLimitOpen());
        assertFalse(helper.loginLimitOpen());

        // Certification 2 is neither 0 nor 1, so certification is open but optional. The login
        // limit is on here with limitLoginTime 0, so report 1 alone is enough to open it.
        helper.saveCardInfo(card(2, 0, 0, 1));
        assertTrue(helper.certificationOpen());
        assertFalse(helper.mustCertification());
        assertFalse(helper.payLimitOpen());
        assertTrue(helper.loginLimitOpen());
        assertEquals(1, helper.getReportSwitch());

        // Certification 0 turns both certification readers off, while limitLoginTime 1 alone keeps
        // the login limit open.
        helper.saveCardInfo(card(0, 0, 1, 0));
        assertFalse(helper.certificationOpen());
        assertFalse(helper.mustCertification());
        assertTrue(helper.loginLimitOpen());
        assertEquals(1, helper.getLimitLoginTimeSwitch());
    }

    /**
     * Builds a CardResult with just the four switches the helper reads; every other field is left
     * at its default.
     */
    private static CardResult card(int certification, int pay, int limitLoginTime, int report) {
        CardResult card = new CardResult();
        card.setCertificationSwitch(certification);
        card.setPaySwitch(pay);
        card.setLimitLoginTimeSwitch(limitLoginTime);
        card.setReportSwitch(report);
        return card;
    }
}
