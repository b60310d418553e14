/*
 * Splits the raw result on ';' and keeps only the resultStatus, memo and result parts, each in the
 * form key={value}. A null input, or a part without "={" or a closing '}', leaves the matching
 * field null, so callers must allow for a null status. Unknown keys are read but ignored.
 */
package payment;

/**
 * The Alipay SDK's result string, "resultStatus={9000};memo={...};result={...}", read by key.
 */
public class PayResult {
    private String mResultStatus;
    private String mMemo;
    private String mResult;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            // Drops the key, the "={" and the closing brace: for "resultStatus={9000}" open is 12,
            // so this takes the characters from 14 up to the last one, which is "9000".
            String value = part.substring(open + 2, part.length() - 1);
            switch (part.substring(0, open)) {
                case "resultStatus":
                    mResultStatus = value;
                    break;
                case "memo":
                    mMemo = value;
                    break;
                case "result":
                    mResult = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getResult() {
        return mResult;
    }
}
