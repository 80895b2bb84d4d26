package de.telrivan.common.persistence;

import java.util.StringTokenizer;

/**
 * Einen Pfad aufknacken
 */
public class NePPropertyPath {

    String fullPath;
    String propertiesKey;
    int index1 = 0;
    int index2 = 0;
    String[] tokens = new String[10];
    int noOfTokens = 0;

    /**
     * Splits the path at dots into at most 10 tokens; more throws ArrayIndexOutOfBoundsException.
     * The hash map key is all tokens but the last, e.g. "A.B.C" gives key "A.B", and a single
     * token gives "".
     */
    public NePPropertyPath(String propertyName) {

        fullPath = addContentsPrefix(propertyName);
        StringTokenizer st = new StringTokenizer(fullPath, ".");
        int i = 0;
        while (st.hasMoreTokens()) {
            tokens[i] = st.nextToken();
            i++;
        }
        noOfTokens = i;
        StringBuffer sb = new StringBuffer("");
        for (int j = 0; j < noOfTokens - 1; j++) {
            sb.append(tokens[j]);
            if (j != (noOfTokens -2)){
                sb.append(".");
            }
        }
        propertiesKey = sb.toString();
    }
    /**
     * Matching is by startsWith, so "RowDefinitionsX" also gets the prefix.
     */
    private static String addContentsPrefix(String propertyName){
        // Zeilendefinitionen erhalten das Praefix fuer die Table Contents
        if (propertyName.startsWith("DefaultRowDefinition")){
            return "Table.ContentsDefinition." + propertyName;
        }else if (propertyName.startsWith("RowDefinitions")){
            return "Table.ContentsDefinition." + propertyName;
        }
        return propertyName;
    }
    /**
     * Stripping requires a dot after DefaultRowDefinition or RowDefinitions. A bare
     * "DefaultRowDefinition" therefore keeps the full
     * "Table.ContentsDefinition.DefaultRowDefinition" as its tag.
     */
    private static String stripContentsPrefix (String propertyName){
        // Das Praefix fuer die Table Contents wird fuer den XML Tag gestrippt
        if (propertyName.startsWith("Table.ContentsDefinition.DefaultRowDefinition.")){
           return NePTools.par1MinusPar2(propertyName,"Table.ContentsDefinition.");
        }else if (propertyName.startsWith("Table.ContentsDefinition.RowDefinitions.")){
            return NePTools.par1MinusPar2(propertyName,"Table.ContentsDefinition.");
        }
        return propertyName;
    }
    public String getFullPathForXMLTag(){
        return stripContentsPrefix(fullPath); 
    }
    public int getIndex1(){
        return index1;
    }
    public int getIndex2(){
        return index2;
    }

    public int getNoOfTokens() {
        return noOfTokens;
    }

    /**
     * Counting the tokens with 0 for the first token and noOfTokens - 1 for the last one
     */
    public String getToken(int tokenNo) {
        return tokens[tokenNo];
    }

    /**
     * 0 is the last token. With 3 tokens, tokenNo 0 reads index 2.
     */
    public String getTokenCountingFromEnd(int tokenNo) {
        int tokenNoFromStart = (noOfTokens -1) - tokenNo;
        return tokens[tokenNoFromStart];
    }

    public String getPropertiesHashMapKey() {
        return propertiesKey;
    }

    /**
     * A path with no tokens makes this read index -1 and throw.
     */
    public String getPropertyName() {
        return tokens[noOfTokens - 1];
    }

    public boolean pathBeginsWithToken(String itemName) {
        return tokens[0].equals(itemName);
    }

    /**
     * Token counts must be equal. "*" matches any token. A pattern token ending in M or N matches
     * a token starting with the text before that letter and followed by an integer, e.g. "RowM"
     * matches "Row7" and sets index1 to 7, while N sets index2. Indexes stay set even when a later
     * token fails.
     */
    public boolean hasPath(String pathToBeContained) {
        String[] tokensOfPath = new String[20];
        StringTokenizer st = new StringTokenizer(pathToBeContained, ".");
        int noOfTokens = 0;
        while (st.hasMoreTokens()) {
            tokensOfPath[noOfTokens] = st.nextToken();
            noOfTokens++;
        }
        if (this.noOfTokens != noOfTokens)
            return false;
        for (int i = 0; i < noOfTokens; i++) {
            String pTok = tokensOfPath[i];
            String myTok = this.tokens[i];
            if (pTok.equals("*"))
                continue;
            if (pTok.equals(myTok)){
                continue;
            }
            // Jetzt werden die Indizierungen geprueft
            boolean isM = pTok.endsWith("M");
            boolean isN = pTok.endsWith("N");
            if (!isM && !isN){
                return false;
            }
            String nameWithoutMorN = pTok.substring(0, pTok.length() - 1);
            int pathIndex = parseIndexSuffix(nameWithoutMorN, myTok);
            if (pathIndex != -1) {
                if (isM){
                    index1 = pathIndex;
                }else{
                    index2 = pathIndex;
                }
            } else {
                return false;
            }
         }
        return true;
    }

    /**
     * Checks if the current NEPPropertyPath can be achieved by this pathToBeAPartOf
     * @return true if it can be achieved, false otherwise
     */
    public boolean isPartOf(String pathToBeAPartOf) {
        String[] tokensOfPath = new String[20];
        StringTokenizer st = new StringTokenizer(pathToBeAPartOf, ".");
        int noOfTokens = 0;
        while (st.hasMoreTokens()) {
            tokensOfPath[noOfTokens] = st.nextToken();
            noOfTokens++;
        }

        if (this.noOfTokens > noOfTokens)
            return false; // It cannot be achieved by Paths with less tokens that this NePropertyPath

        for (int i = 0; i < this.noOfTokens; i++) {
            String pTok = tokensOfPath[i];
            String myTok = this.tokens[i];
            if (pTok.equals("*"))
                continue;
            if (pTok.equals(myTok)){
                continue;
            }
            // Jetzt werden die Indizierungen geprueft
            boolean isM = pTok.endsWith("M");
            boolean isN = pTok.endsWith("N");
            if (!isM && !isN){
                return false;
            }
            String nameWithoutMorN = pTok.substring(0, pTok.length() - 1);
            int pathIndex = parseIndexSuffix(nameWithoutMorN, myTok);
            if (pathIndex != -1) {
                if (isM){
                    index1 = pathIndex;
                }else{
                    index2 = pathIndex;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the index that follows nameWithoutIndex in myTok.
     *
     * @param nameWithoutIndex the token name without its index
     * @param myTok            the token from the NePropertyPath which should begin with the nameWithoutIndex string + an index
     * @return the index, or -1 if myTok does not begin with nameWithoutIndex followed by an integer
     */
    private int parseIndexSuffix(String nameWithoutIndex, String myTok) {
        if (!myTok.startsWith(nameWithoutIndex))
            return -1;
        String suffix = NePTools.par1MinusPar2(myTok, nameWithoutIndex);
        try {
            Integer index = new Integer(suffix);
            return index;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
