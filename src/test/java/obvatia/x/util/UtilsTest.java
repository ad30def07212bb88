/*
 * Checks Utils helpers against a fresh English faces context per test. Logout goes through the
 * proxy kept in the session, then empties and invalidates the session. The current plant id comes
 * from the session's business unit. A DTOCode without a description is matched to a full one by
 * id, and the client port counter wraps around.
 */
package obvatia.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dto.DTOCode;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.x.FacesMock;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UtilsTest {

    @BeforeEach
    void setUp() {
        FacesMock.start(Locale.ENGLISH);
    }

    @AfterEach
    void tearDown() {
        FacesMock.stop();
    }

    @Test
    void logoutLogsOutOfTheServerAndEmptiesTheSession() {
        WebClientProxyAppServer proxy = mock(WebClientProxyAppServer.class);
        Utils.setHttpSessionAttr(Constants.KEY_PROXYAPPSERVER, proxy);
        Utils.setHttpSessionAttr(Constants.KEY_SYSTEMUSER, "JOHN");
        assertTrue(Utils.isSystemUserLoggedIn());

        Utils.logOutInvalidateSessionAndDestroyCachedObjects();

        verify(proxy).logout();
        assertTrue(FacesMock.SESSION.isEmpty());
        // verify works only on a mock, so the session returned by getCurrentHttpSession is one in
        // this set-up.
        verify(Utils.getCurrentHttpSession()).invalidate();
    }

    @Test
    void currentPlantIsTheBusinessUnitsPlant() {
        Plant plant = new Plant();
        plant.setID(7);
        BusinessUnit bu = new BusinessUnit();
        bu.setPlant(plant);
        Utils.setHttpSessionAttr(Constants.KEY_CURRENT_BUSINESSUNIT, bu);
        assertEquals(7, Utils.getCurrentPlantId());
    }

    @Test
    void dtoWithoutDescriptionIsLookedUpById() {
        DTOCode bare = code(2, null);
        DTOCode full = code(2, "Two");
        // With a match on id 2 the collection's own object is returned. Without one, the bare
        // object comes back unchanged. equalsDto counts both as equal by id despite the missing
        // description.
        assertSame(full, Utils.getDTOCodeWithFromCollection(bare, List.of(code(1, "One"), full)));
        assertSame(bare, Utils.getDTOCodeWithFromCollection(bare, List.of(code(1, "One"))));
        assertTrue(new Utils().equalsDto(bare, full));
    }

    private static DTOCode code(long id, String description) {
        DTOCode dto = new DTOCode();
        dto.setID(id);
        dto.setDescription(description);
        return dto;
    }

    @Test
    void uniqueClientPortWrapsPast65000() {
        int port = 0;
        // The counter outlives each call and earlier tests may have moved it, so its start is
        // unknown. The loop calls it until it returns 65000, capped at 70000 calls, and the next
        // call must give 1000.
        for (int i = 0; i < 70000 && port != 65000; i++) {
            port = Utils.getUniqueClientAndIncrementAfter();
        }
        assertEquals(65000, port);
        assertEquals(1000, Utils.getUniqueClientAndIncrementAfter());
    }
}
