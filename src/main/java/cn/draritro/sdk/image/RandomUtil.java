/*
 * Builds random ten-character strings, one made only of decimal digits and one of digits and
 * lowercase letters.
 */
package cn.draritro.sdk.image;

import java.util.Random;

public class RandomUtil {

	/**
	 * 产生隨機數字
	 */
	public static String randomDigits() {
		String digitArr = "";
		for (int i = 0; i < 10; i++) {
			// Math.random() stays below 1, so the cast yields 0 to 9; leading zeros are kept as
			// characters, so the result always has 10 characters.
			digitArr = digitArr + ((int) (Math.random() * 10));
		}
		return digitArr;

	}

	/**
	 * 產生字母和數字
	 */
	public static String randomAlphanumeric() {
		char[] chArr = null;
		String executeStr = "";
		try {
			// Holds each digit 0-9 and each letter a-z exactly once; their order does not matter
			// because every index is equally likely.
			chArr = new char[36];
			
			chArr[0] = '0';
			chArr[1] = 'a';
			chArr[2] = 'q';
			chArr[3] = '1';
			chArr[4] = 'b';
			chArr[5] = 's';
			chArr[6] = '2';
			chArr[7] = 'r';
			chArr[8] = 'c';
			chArr[9] = '3';
			chArr[10] = 't';
			chArr[11] = 'd';
			chArr[12] = '4';
			chArr[13] = 'u';
			chArr[14] = 'e';
			chArr[15] = '5';
			
			chArr[16] = 'g';
			chArr[17] = 'v';
			chArr[18] = '6';
			chArr[19] = 'f';
			chArr[20] = 'p';
			chArr[21] = '7';
			chArr[22] = 'h';
			chArr[23] = 'w';
			chArr[24] = '8';
			chArr[25] = 'o';
			chArr[26] = 'x';
			chArr[27] = '9';
			chArr[28] = 'i';
			chArr[29] = 'j';
			chArr[30] = 'k';
			chArr[31] = 'l';
			chArr[32] = 'm';
			chArr[33] = 'n';
			chArr[34] = 'y';
			chArr[35] = 'z';
			
			
			
			
			System.out.println("数字长度:"+chArr.length);
			int executeLength = 10;
			StringBuffer tempString = new StringBuffer();
			Random random = new Random();
			// Each pass appends exactly one character, so the loop runs ten times.
			while (executeStr.length() < executeLength) {
				// Random()取值范围：[0,i) i表示生成的随机数有i多少个值
				int index = random.nextInt(chArr.length);
				tempString.append(chArr[index]);
				executeStr = tempString.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception makes the method return null instead of a string.
			executeStr = null;
		}
		return executeStr;
	}

}
