package com.DortaVel.BlackJack;

import static org.junit.Assert.assertEquals;

import com.DortaVel.BlackJack.utils.Protezione;

import org.junit.Test;

/** The save format's money encoding (utils/Protezione). */
public class ProtezioneTest {

    /**
     * crypt draws its key (0..4) and filler characters at random, so the same values are encoded
     * many times to meet every key. 1_234_567_815 + offset 75 = 1_234_567_890 has every digit.
     */
    @Test
    public void decryptUndoesCrypt() {
        long[] values = {0, 1000, 1_234_567_815L};
        for (int run = 0; run < 100; run++) {
            for (long v : values) {
                String c = Protezione.crypt("k", v);
                // key digit, three characters per digit of v + 75, one trailing digit
                assertEquals(c, 2 + 3 * String.valueOf(v + Protezione.offset).length(), c.length());
                assertEquals(c, v, Protezione.decrypt("k", c));
            }
        }
    }
}
