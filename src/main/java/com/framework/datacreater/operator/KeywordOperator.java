/*
 * Resolves template keywords such as {$uuid} or {$name_pinyin3} into generated values for one data
 * row. operatorKeywords collects keyword names from a template. getData picks a generator by the
 * word found in the keyword and reads the column named before '_' from the row. uuidMap keeps one
 * UUID per keyword until clear or singleClear, and sequencesMap keeps a counter per column value
 * until clear. Both maps start null, so clear must run before getData.
 */
package com.framework.datacreater.operator;

import com.framework.datacreater.KeywordFactory;
import com.framework.util.MD5;
import com.framework.util.Pinyin;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.DynaBean;

public class KeywordOperator implements KeywordFactory {

    /**
     * Helpers take the part before the first '_' as the column name, so a column name containing
     * '_' is cut short.
     */
    private static char SPLIT = '_';

    public static String UID = "uuid";
    public static String SEQUENCES = "sequences";
    public static String PINYIN = "pinyin";
    public static String PINYINFIRST = "firstpinyin";
    public static String MD = "md5";
    public static String UPPERCASE = "uppercase";
    public static String LOWERCASE = "lowercase";

    private Map<String, String> uuidMap = null;
    private Map<String, Integer> sequencesMap = null;
    @Override
    public char getSplit() {
        return SPLIT;
    }

    /**
     * 获取关键字名称，如 sequences_20，关键字为sequences
     * 查找所有关键字名称，存放在map的"set"中
     * @param content
     * @param splitStr
     * @param map
     */
    public static Map<String, Object> operatorKeywords(String content, String splitStr, Map<String, Object> map){
        // Group 1 is everything inside the braces. Java's \w covers ASCII only, so "{$姓名_pinyin}"
        // fails the first alternative and matches the second, giving "姓名_pinyin". splitStr is
        // inserted into the regex unescaped.
        String regex = "\\{\\$((\\w+|[\u4e00-\u9fa5]+)|(\\w+|[\u4e00-\u9fa5]+)"+splitStr+"(\\w+|[\u4e00-\u9fa5]+))\\}";
        Pattern pattern = Pattern.compile(regex);
        // The map must already hold a Set under "set", and a repeated keyword is stored once.
        Set<String> set = (Set<String>)(map.get("set"));
        Matcher matcher = pattern.matcher(content);
        while(matcher.find()){
            set.add(matcher.group(1));
        }
        return map;
    }

    @Override
    public void clear() {
        uuidMap = new HashMap<String, String>();
        sequencesMap = new HashMap<String, Integer>();
    }

    @Override
    public void singleClear() {
        // Only UUIDs are reset, so sequence counters carry on across calls while each keyword gets
        // a fresh UUID.
        uuidMap = new HashMap<String, String>();
    }

    /**
     *<br> >>生成随机数：uuid
     *<br> >>生成递增数：sequences_20[属性名_递增数的除0以外的数字个数，20代表20位递增数]
     *<br> >>获取属性拼音首个字母：属性名_firstpinyin
     *<br> >>获取属性拼音全称：属性名_pinyin20
     *<br> >>获取属性值MD5加密值：属性名_md5
     *<br> >>获取属性值大写：属性名_uppercase1[数字代表从左向右前几个字母转换为大写，其余不变；无数字或数字不小于长度时全部大写]
     *<br> >>获取属性值小写：属性名_lowercase1[数字代表从左向右前几个字母转换为小写，其余不变；无数字或数字不小于长度时全部小写]
     *@param keyword KeywordOperator.UID,KeywordOperator.SEQUENCES,KeywordOperator.PINYIN...
     */
    @Override
    public String getData(String keyword, DynaBean data) {
        // The words are searched anywhere in the keyword, column name included, and the first
        // match in this order wins. "firstpinyin" reaches the pinyin branch, which then tells the
        // two forms apart. Unknown keywords give an empty string, and so does a null row for every
        // keyword except uuid.
        String ret = "";
        if(keyword.toLowerCase().contains(UID)){
            ret = this.getUUID(keyword);
        }else if(keyword.toLowerCase().contains(SEQUENCES)){
            if(data == null)
                return ret;
            ret = this.getSEQUENCES(keyword, data);
        }else if(keyword.toLowerCase().contains(PINYIN)){
            if(data == null)
                return ret;
            ret = this.getPinYin(keyword, data);
        }else if(keyword.toLowerCase().contains(MD)){
            if(data == null)
                return ret;
            ret = this.getMD5(keyword, data);
        }else if(keyword.toLowerCase().contains(UPPERCASE)){
            if(data == null)
                return ret;
            ret = this.getUPPERCASE(keyword, data);
        }else if(keyword.toLowerCase().contains(LOWERCASE)){
            if(data == null)
                return ret;
            ret = this.getLOWERCASE(keyword, data);
        }
        return ret;
    }

    private String getUUID(String keyword){
        if(!uuidMap.containsKey(keyword)) {
            uuidMap.put(keyword, UUID.randomUUID().toString());
        }
        return uuidMap.get(keyword);
    }

    private String getSEQUENCES(String keyword, DynaBean data){
        String columnName = keyword.split(String.valueOf(SPLIT))[0];
        keyword = keyword.split(String.valueOf(SPLIT))[1];
        Object key = data.get(columnName);
        if(key == null) {
            return "";
        }
        // Skips the 9 letters of "sequences". Digits must follow, because an empty remainder makes
        // parseInt throw.
        String offset = keyword.substring(9);
        // Counters are keyed by the column value, not by the keyword. For "id_sequences3" and id
        // "A", the first call starts at 1000 and returns "001", and the next returns "002". At the
        // 1000th call the counter reaches 2000 and "000" is returned.
        if(!sequencesMap.containsKey(key.toString())) {
            sequencesMap.put(key.toString(), this.createNum(Integer.parseInt(offset)));
        }
        return this.addOne(key.toString());
    }

    private String addOne(String key){
        Integer value = sequencesMap.get(key);
        sequencesMap.put(key, value + 1);
        return sequencesMap.get(key).toString().substring(1);
    }

    private int createNum(int offset){
        // Builds 1 followed by offset zeros, and the leading 1 keeps the zero padding that addOne
        // removes with substring(1). An offset of 10 or more exceeds int, and parseInt throws.
        String numStr = "1";
        for(int i = 0; i < offset; i++){
            numStr = numStr+"0";
        }
        return Integer.parseInt(numStr);
    }

    private String getPinYin(String keyword, DynaBean data){
        String columnName = keyword.split(String.valueOf(SPLIT))[0];
        String value = Objects.toString(data.get(columnName), "");
        if(keyword.toLowerCase().contains(PINYINFIRST)){
            value = Pinyin.getFirst(value);
        }else{
            value = Pinyin.getFull(value);
        }
        value = splitPinyinValue(value, keyword);
        return value;
    }

    /**
     * 按关键字末尾的数字截取拼音长度，无数字或数字不小于长度时返回全部拼音
     * @param value
     * @param keyword
     */
    private String splitPinyinValue(String value, String keyword){
        String ret = value;
        int offset = keyword.toLowerCase().indexOf(PINYIN);
        // offset+6 is the end of "pinyin". With no digits after it a 0 is appended, which keeps
        // the whole value. For "name_pinyin3" and full pinyin "zhangsan", the result is "zha".
        if(keyword.length() == offset+6) {
            keyword = keyword + "0";
        }
        int num = Integer.valueOf(keyword.substring(offset+6));
        if(num>0 && num<value.length()) {
            ret = value.substring(0 ,num);
        }
        return ret;
    }
    private String getMD5(String keyword, DynaBean data){
        String columnName = keyword.split(String.valueOf(SPLIT))[0];
        keyword = keyword.split(String.valueOf(SPLIT))[1];
        Object value = data.get(columnName);
        // A missing column gives an empty string, not the hash of a placeholder text.
        if(value ==null) {
            return "";
        }
        return MD5.crypt(value.toString());
    }

    private String getUPPERCASE(String keyword, DynaBean data){
        String columnName = keyword.split(String.valueOf(SPLIT))[0];
        String value = Objects.toString(data.get(columnName), "");
        int offset = keyword.toLowerCase().indexOf(UPPERCASE);
        // offset+9 is the end of "uppercase". "name_uppercase1" on "abc" gives "Abc". No digits,
        // or a count of 0 or at least the length, uppercases everything.
        if(keyword.length() == offset+9) {
            keyword = keyword + "0";
        }
        int num = Integer.valueOf(keyword.substring(offset+9));
        if(num>0 && num<value.length()) {
            value = value.substring(0 ,num).toUpperCase()+value.substring(num);
        }else{
            value = value.toUpperCase();
        }
        return value;
    }

    private String getLOWERCASE(String keyword, DynaBean data){
        String columnName = keyword.split(String.valueOf(SPLIT))[0];
        String value = Objects.toString(data.get(columnName), "");
        int offset = keyword.toLowerCase().indexOf(LOWERCASE);
        // Follows the same rule as uppercase: "name_lowercase2" on "ABC" gives "abC".
        if(keyword.length() == offset+9) {
            keyword = keyword + "0";
        }
        int num = Integer.valueOf(keyword.substring(offset+9));
        if(num>0 && num<value.length()) {
            value = value.substring(0 ,num).toLowerCase()+value.substring(num);
        }else{
            value = value.toLowerCase();
        }
        return value;
    }
    /**
     * Prints a single empty line and calls nothing else in the class.
     */
    public static void main(String[] args) {
        System.out.println("");
    }
}
