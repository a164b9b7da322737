/*
 * Builds the province, city and district tree for the area wheels by parsing the packed DATA lines
 * anew on every call. getProvinces splits each line at '|' into a province and its cities. It
 * splits the city part at ';' into cities, each city at ':' into its name and districts, and those
 * at ','. It then wraps every level with the framing entries. The nested classes are plain holders
 * of a name and, for provinces and cities, the list of the next level.
 */
package com.gx.jdyy.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces, cities and districts that the area wheels offer. Provinces and cities are named
 * without their "省"/"市" ending (广东, 广州), districts in full (天河区), so a located
 * "广东省"/"广州市" is matched by containment. As in the list the wheels were made for, each
 * list is framed by entries that are not places: the provinces start with "请选择" and end with
 * "海外" and "其他"; the cities of a province and the districts of a city start with "请选择" and
 * end with "其他". Every call gives a fresh list, which the caller may trim.
 */
public class ChinaCities {

	public static class Province {
		public String province;
		public List<City> city = new ArrayList<City>();

		public Province(String province) {
			this.province = province;
		}
	}

	public static class City {
		public String city;
		public List<District> district = new ArrayList<District>();

		public City(String city) {
			this.city = city;
		}
	}

	public static class District {
		public String district;

		public District(String district) {
			this.district = district;
		}
	}

	private static final String CHOOSE = "请选择";
	private static final String OTHER = "其他";

	/** province|city:district,district;city:district,... */
	private static final String[] DATA = {
			"北京|北京:东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,昌平区,大兴区",
			"天津|天津:和平区,河东区,河西区,南开区,河北区,红桥区,滨海新区",
			"上海|上海:黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区,闵行区",
			"重庆|重庆:渝中区,江北区,南岸区,九龙坡区,沙坪坝区,大渡口区,渝北区,巴南区",
			"河北|石家庄:长安区,桥西区,新华区,裕华区;唐山:路南区,路北区,开平区,丰南区",
			"江苏|南京:玄武区,秦淮区,建邺区,鼓楼区,浦口区,栖霞区,雨花台区,江宁区;苏州:姑苏区,虎丘区,吴中区,相城区,吴江区",
			"浙江|杭州:上城区,拱墅区,西湖区,滨江区,萧山区,余杭区;宁波:海曙区,江北区,北仑区,镇海区,鄞州区",
			"福建|福州:鼓楼区,台江区,仓山区,马尾区,晋安区;厦门:思明区,湖里区,集美区,海沧区,同安区,翔安区",
			"湖北|武汉:江岸区,江汉区,硚口区,汉阳区,武昌区,青山区,洪山区",
			"湖南|长沙:芙蓉区,天心区,岳麓区,开福区,雨花区,望城区;株洲:荷塘区,芦淞区,石峰区,天元区",
			"广东|广州:天河区,越秀区,海珠区,荔湾区,白云区,黄埔区,番禺区,花都区,南沙区,从化区,增城区;"
					+ "深圳:福田区,罗湖区,南山区,宝安区,龙岗区,盐田区,龙华区;"
					+ "佛山:禅城区,南海区,顺德区,三水区,高明区;"
					+ "珠海:香洲区,斗门区,金湾区",
			"广西|南宁:兴宁区,青秀区,江南区,西乡塘区,良庆区,邕宁区,武鸣区;"
					+ "柳州:城中区,鱼峰区,柳南区,柳北区;"
					+ "桂林:秀峰区,叠彩区,象山区,七星区,雁山区",
			"海南|海口:秀英区,龙华区,琼山区,美兰区;三亚:海棠区,吉阳区,天涯区,崖州区",
			"四川|成都:锦江区,青羊区,金牛区,武侯区,成华区,龙泉驿区",
			"陕西|西安:新城区,碑林区,莲湖区,雁塔区,未央区,灞桥区",
	};

	/** All provinces with their cities and districts, framed as described above. */
	public static List<Province> getProvinces() {
		// Example: the 海南 line gives the cities 请选择, 海口, 三亚 and 其他, and 海口 gets the districts 请选择,
		// 秀英区, 龙华区, 琼山区, 美兰区 and 其他. With the 15 lines the result holds 18 provinces, counting
		// 请选择, 海外 and 其他.
		List<Province> provinces = new ArrayList<Province>();
		// The framing provinces (this one, 海外 and 其他) have empty city lists.
		provinces.add(new Province(CHOOSE));
		for (String line : DATA) {
			// Each line must hold '|' and each city part ':'. Without them indexOf gives -1 and
			// substring throws.
			int bar = line.indexOf('|');
			Province p = new Province(line.substring(0, bar));
			p.city.add(new City(CHOOSE));
			for (String cityPart : line.substring(bar + 1).split(";")) {
				int colon = cityPart.indexOf(':');
				City c = new City(cityPart.substring(0, colon));
				c.district.add(new District(CHOOSE));
				for (String d : cityPart.substring(colon + 1).split(",")) {
					c.district.add(new District(d));
				}
				c.district.add(new District(OTHER));
				p.city.add(c);
			}
			p.city.add(new City(OTHER));
			provinces.add(p);
		}
		provinces.add(new Province("海外"));
		provinces.add(new Province(OTHER));
		return provinces;
	}
}
