/*
 * Holds small helpers for random integers and reading asset text files.
 */
package tai.mengzhu.circle.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

import tai.mengzhu.circle.App;

public class MiscUtils {
    /**
     * 返回min 到 max-1的随机数
     */
    public static int randomInt(int min,int max){
        Random random = new Random();
        // Example: min 3 and max 6 give nextInt(3), which returns 0–2, so the result is 3–5. max
        // must be greater than min, or nextInt throws.
        return random.nextInt(max - min) + min;
    }

    public static String  readAssetText(String fileName){
        StringBuffer sb = new StringBuffer();
        // Lines are joined with no separator, so a file with the lines "a" and "b" gives "ab". On
        // failure, the text read so far is returned, which is empty if the file cannot be opened.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(App.getContext().getAssets().open(fileName)))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
