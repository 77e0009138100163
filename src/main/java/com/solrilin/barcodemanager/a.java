/*
 * Builds, once per instance, two tables of character weights. Each character of COMMON is encoded
 * in GB2312 and in Big5, and its rank-based weight lands in the cell its two bytes select; all
 * other cells stay 0.
 */
package com.solrilin.barcodemanager;

import java.nio.charset.Charset;

/**
 * Weights of common Chinese characters for the charset scores of the decode callback: a is
 * indexed [lead-0xA1][trail-0xA1] of a GB2312 pair, b by b1, b2 as the BIG5 branch computes them.
 * A listed character weighs between 500 and 200, falling with its rank; others weigh 0.
 */
class a {
	/** The commonest Chinese characters, most frequent first. */
	private static final String COMMON = "的一是不了在人有我他这个们中来上大为和国地到以说时要就出会可也你对生能而子那得于着下自之年过发后作里"
			+ "用道行所然家种事成方多经么去法学如都同现当没动面起看定天分还进好小部其些主样理心她本前开但因只从想实"
			+ "日军者意无力它与长把机十民第公此已工使情明性知全三又关点正业外将两高间由问很最重并物手应战向头文体政"
			+ "美相见被利什二等产或新己制身果加西斯月话合回特代内信表化老给世位次度门任常先海通教儿原东声提立及比员"
			+ "解水名真论处走义各入几口认条平系气题活尔更别打女变四神总何电数安少报才结反受目太量再感建务做接必场件"
			+ "计管期市直德资命山金指克许统区保至队形社便空决治展马科司五基眼书非则听白却界达光放强即像难且权思王象"
			+ "完设式色路记南品住告类求据程北边死张该交规万取拉格望觉术领共确传师观清今切院让识候带导争运笑飞风步改"
			+ "收根干造言联持组每济车亲极林服快办议往元英士证近失转夫令准布始怎呢存未远叫台单影具罗字爱击流备兵连调"
			+ "深商算质团集百需价花党华城石级整府离况亚请技际约示复病息究线似官火断精满支视消越器容照须九增研写称企"
			+ "八功吗包片史委乎查轻易早曾除农找装广显吧阿李标谈吃图念六引历首医局突专费号尽另周较注语仅考落青随选列";

	/**
	 * GB2312 leads 0xA1..0xF7 give 87 rows and trails 0xA1..0xFE give 94 columns, so both indices
	 * start at 0.
	 */
	int[][] a = new int[0xF7 - 0xA1 + 1][0xFE - 0xA1 + 1];
	/**
	 * Big5 leads 0x81..0xFE give 126 rows. Trails 0x40..0x7E map to columns 0..62 and 0x80..0xFE
	 * to 0..126, so the two trail ranges share columns 0..62.
	 */
	int[][] b = new int[0xFE - 0x81 + 1][0xFE - 0x80 + 1];

	a() {
		Charset gb2312 = Charset.forName("GB2312");
		Charset big5 = Charset.forName("Big5");
		int count = COMMON.length();
		for (int rank = 0; rank < count; rank++) {
			String character = COMMON.substring(rank, rank + 1);
			// Integer math: rank 0 gives 500, and for an even count the middle rank, count/2,
			// gives 350.
			int weight = 500 - 300 * rank / count;
			byte[] gb = character.getBytes(gb2312);
			// Only two-byte codes are stored; a one-byte result, as a character outside the
			// charset may give, is skipped.
			if (gb.length == 2) {
				putWeight(a, (gb[0] & 0xFF) - 0xA1, (gb[1] & 0xFF) - 0xA1, weight);
			}
			byte[] big = character.getBytes(big5);
			if (big.length == 2) {
				int trail = big[1] & 0xFF;
				putWeight(b, (big[0] & 0xFF) - 0x81, trail <= 0x7E ? trail - 0x40 : trail - 0x80, weight);
			}
		}
	}

	/** Keeps the weight of the more frequent character where two share a cell. */
	private static void putWeight(int[][] table, int row, int column, int weight) {
		if (table[row][column] == 0) {
			table[row][column] = weight;
		}
	}
}
