-- Source of src/main/assets/region.db (table region(id, pid, name); provinces have pid 0).
-- Rebuild from the project's root: rm -f src/main/assets/region.db && sqlite3 src/main/assets/region.db < src/main/db/region.sql
--      or: python3 -c "import sqlite3; sqlite3.connect('src/main/assets/region.db').executescript(open('src/main/db/region.sql').read())"
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE region (id INTEGER PRIMARY KEY, pid INTEGER NOT NULL, name TEXT NOT NULL);
INSERT INTO region (id, pid, name) VALUES
(1, 0, '北京市'), (2, 0, '广东省'), (3, 0, '浙江省'), (4, 0, '四川省'),
(101, 1, '北京市'),
(201, 2, '广州市'), (202, 2, '深圳市'),
(301, 3, '杭州市'), (302, 3, '宁波市'),
(401, 4, '成都市'), (402, 4, '绵阳市'),
(10101, 101, '东城区'), (10102, 101, '西城区'), (10103, 101, '朝阳区'),
(20101, 201, '天河区'), (20102, 201, '越秀区'), (20103, 201, '海珠区'),
(20201, 202, '福田区'), (20202, 202, '南山区'), (20203, 202, '罗湖区'),
(30101, 301, '西湖区'), (30102, 301, '上城区'), (30103, 301, '滨江区'),
(30201, 302, '海曙区'), (30202, 302, '江北区'), (30203, 302, '鄞州区'),
(40101, 401, '锦江区'), (40102, 401, '武侯区'), (40103, 401, '青羊区'),
(40201, 402, '涪城区'), (40202, 402, '游仙区'), (40203, 402, '安州区');
