-- Bundled database of the app, built into assets/mhw.db with
--   sqlite3 -bail target/assets/mhw.db < src/main/sql/mhw.sql
-- Schema as the code reads it (see db-schema.md); every row is invented sample data.
-- Keys and codes are INTEGER (lookups compare them with quoted text), resource names are TEXT
-- and never NULL ('0' = no resource, where allowed).

-- Rollback journal, version of DatabaseHelper (87): the copied file must not need a -wal file.
PRAGMA journal_mode=DELETE;
PRAGMA user_version=87;

BEGIN;

-- ---------------------------------------------------------------------------------------------
-- Schema
-- ---------------------------------------------------------------------------------------------

-- Monsters
CREATE TABLE monsterSize (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL);
CREATE TABLE monsterSpecies (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL,
    sizeId INTEGER);
CREATE TABLE monster (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL,
    sizeId INTEGER, speciesId INTEGER,
    roar TEXT NOT NULL, windPressure TEXT NOT NULL, tremor TEXT NOT NULL,
    cutZone TEXT NOT NULL, impactZone TEXT NOT NULL, shotZone TEXT NOT NULL,
    shockTrap TEXT NOT NULL, pitfallTrap TEXT NOT NULL, flash TEXT NOT NULL, sonic TEXT NOT NULL,
    fire INTEGER, water INTEGER, ice INTEGER, thunder INTEGER, dragon INTEGER,
    modeFire INTEGER, modeWater INTEGER, modeIce INTEGER, modeThunder INTEGER, modeDragon INTEGER,
    poison TEXT NOT NULL, sleep TEXT NOT NULL, paralysis TEXT NOT NULL, explode TEXT NOT NULL,
    knockout TEXT NOT NULL);
CREATE TABLE dropType (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL);
CREATE TABLE dropRarity (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL);
CREATE TABLE monsterDrop (monsterId INTEGER, itemId INTEGER, classId INTEGER, typeId INTEGER,
    rarityId INTEGER);
CREATE TABLE monsterLocation (monsterId INTEGER, mapId INTEGER, type INTEGER);

-- Items
CREATE TABLE itemGroup (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL);
CREATE TABLE itemType (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL,
    groupId INTEGER);
CREATE TABLE item (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL,
    typeId INTEGER, rarity INTEGER, holdLimit INTEGER, buyPrice INTEGER, sellPrice INTEGER,
    alchemyPoint INTEGER, supportItem INTEGER, defence INTEGER, maxDefence INTEGER,
    slot1 INTEGER, slot2 INTEGER, slot3 INTEGER,
    fire INTEGER, water INTEGER, thunder INTEGER, ice INTEGER, dragon INTEGER,
    slotLevel INTEGER, damage INTEGER, affinity INTEGER,
    seal TEXT NOT NULL, element TEXT NOT NULL, elementValue INTEGER,
    else1 TEXT NOT NULL, else2 TEXT NOT NULL, else3 TEXT NOT NULL);
CREATE TABLE sharp (itemId INTEGER,
    sharp1 INTEGER, sharp2 INTEGER, sharp3 INTEGER, sharp4 INTEGER, sharp5 INTEGER, sharp6 INTEGER,
    exSharp1 INTEGER, exSharp2 INTEGER, exSharp3 INTEGER, exSharp4 INTEGER, exSharp5 INTEGER,
    exSharp6 INTEGER);
CREATE TABLE coating (itemId INTEGER, imageId TEXT NOT NULL);
CREATE TABLE ammo (itemId INTEGER,
    nml1 INTEGER, nml2 INTEGER, nml3 INTEGER, prs1 INTEGER, prs2 INTEGER, prs3 INTEGER,
    spd1 INTEGER, spd2 INTEGER, spd3 INTEGER, stk1 INTEGER, stk2 INTEGER, stk3 INTEGER,
    cst1 INTEGER, cst2 INTEGER, cst3 INTEGER, rec1 INTEGER, rec2 INTEGER,
    psn1 INTEGER, psn2 INTEGER, par1 INTEGER, par2 INTEGER, slp1 INTEGER, slp2 INTEGER,
    exh1 INTEGER, exh2 INTEGER,
    fire INTEGER, water INTEGER, thunder INTEGER, ice INTEGER, dragon INTEGER,
    slc INTEGER, wyv INTEGER, dmn INTEGER, arm INTEGER, tnq INTEGER);
CREATE TABLE recipe (_id INTEGER PRIMARY KEY, itemId INTEGER, count INTEGER, cost INTEGER);
CREATE TABLE recipeDetail (recipeId INTEGER, itemId INTEGER, count INTEGER);
CREATE TABLE itemSet (setId INTEGER, itemId INTEGER);
CREATE TABLE setSkill (setId INTEGER, skillId INTEGER, piece INTEGER);
CREATE TABLE itemSkill (itemId INTEGER, skillId INTEGER, level INTEGER);

-- Skills
CREATE TABLE skillType (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL);
CREATE TABLE skill (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, typeId INTEGER,
    description TEXT NOT NULL);
CREATE TABLE effect (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL);
CREATE TABLE skillEffect (skillId INTEGER, effectId INTEGER, level INTEGER, value REAL);

-- Maps
CREATE TABLE area (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL);
CREATE TABLE map (_id INTEGER PRIMARY KEY, nameId TEXT NOT NULL, imageId TEXT NOT NULL,
    smallImageId TEXT NOT NULL, areaId INTEGER);
CREATE TABLE itemLocation (itemId INTEGER, mapId INTEGER, classId INTEGER, type INTEGER);

-- Search: id points into skill (type 0), monster (1) or item (2); customSearch lists equipment
-- by slot type, uniqueId is what custom-set files store and never changes.
CREATE TABLE search (id INTEGER, nameId TEXT NOT NULL, imageId TEXT NOT NULL, type INTEGER,
    keyJaJp TEXT, keyEnUs TEXT, keyZhTw TEXT);
CREATE TABLE customSearch (id INTEGER, typeId INTEGER, keyJaJp TEXT, keyEnUs TEXT, keyZhTw TEXT,
    uniqueId INTEGER UNIQUE);

-- ---------------------------------------------------------------------------------------------
-- Monsters
-- ---------------------------------------------------------------------------------------------

-- Sizes: 0 large, 1 small (the codes monster.sizeId uses).
INSERT INTO monsterSize VALUES
    (0, 'ms0001', 'img_size_large'),
    (1, 'ms0002', 'img_size_small');

INSERT INTO monsterSpecies VALUES
    (1, 'data_species_drake', 'img_species_drake', 0),
    (2, 'data_species_beetle', 'img_species_beetle', 1);

-- Weakness codes: 0 unknown (mode: not shown), 1 none, 2 small, 3 medium, 4 large.
-- 1 Red Drake: water 4 in the list summary, no rage mode.
-- 2 Blue Drake: fire 4 only in rage mode (summary and rage line), thunder 3 in rage mode.
-- 3 Pebble Beetle: small, large-only columns '0'.
INSERT INTO monster (_id, nameId, imageId, sizeId, speciesId, roar, windPressure, tremor,
    cutZone, impactZone, shotZone, shockTrap, pitfallTrap, flash, sonic,
    fire, water, ice, thunder, dragon, modeFire, modeWater, modeIce, modeThunder, modeDragon,
    poison, sleep, paralysis, explode, knockout) VALUES
    (1, 'data_monster_red_drake', 'img_monster_red_drake', 0, 1,
        'data_level_large', 'data_level_small', 'data_level_none',
        'data_zone_head', 'data_zone_head', 'data_zone_wing',
        'data_trap_effective', 'data_trap_effective', 'data_trap_effective', 'data_trap_ineffective',
        1, 4, 3, 2, 2, 0, 0, 0, 0, 0,
        'data_status_weak', 'data_status_normal', 'data_status_normal', 'data_status_resistant',
        'data_status_weak'),
    (2, 'data_monster_blue_drake', 'img_monster_blue_drake', 0, 1,
        'data_level_small', 'data_level_none', 'data_level_large',
        'data_zone_tail', 'data_zone_head', 'data_zone_tail',
        'data_trap_ineffective', 'data_trap_effective', 'data_trap_effective', 'data_trap_effective',
        3, 1, 1, 2, 3, 4, 0, 0, 3, 0,
        'data_status_normal', 'data_status_weak', 'data_status_resistant', 'data_status_normal',
        'data_status_normal'),
    (3, 'data_monster_pebble_beetle', 'img_monster_pebble_beetle', 1, 2,
        '0', '0', '0', '0', '0', '0', '0', '0', '0', '0',
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        '0', '0', '0', '0', '0');

INSERT INTO dropType VALUES (1, 'data_drop_carve'), (2, 'data_drop_reward');
INSERT INTO dropRarity VALUES (1, 'data_rarity_common'), (2, 'data_rarity_rare');

-- Drops (classId 0 low, 1 high rank; type 1 carve, 2 reward; rarity 1 common, 2 rare): both
-- drakes drop Drake Scale (25) in both ranks; Drake Claw (26) only in high rank; Iron Ore (30)
-- from both drakes in low rank; the beetle drops Beetle Shell (27) in low rank only.
INSERT INTO monsterDrop (monsterId, itemId, classId, typeId, rarityId) VALUES
    (1, 25, 0, 1, 1),
    (1, 25, 1, 1, 1),
    (1, 26, 1, 2, 2),
    (1, 30, 0, 2, 2),
    (2, 25, 0, 2, 2),
    (2, 25, 1, 1, 1),
    (2, 30, 0, 1, 1),
    (3, 27, 0, 1, 1);

-- Locations (type 0 start, 1 rest, 2 move); the beetle has none.
INSERT INTO monsterLocation (monsterId, mapId, type) VALUES
    (1, 1, 0),
    (1, 2, 1),
    (1, 3, 2),
    (1, 1, 2),
    (2, 2, 0),
    (2, 3, 2);

-- ---------------------------------------------------------------------------------------------
-- Items
-- ---------------------------------------------------------------------------------------------

-- Groups: 0 weapon, 1 armor, 2 jewelry, 3 others.
INSERT INTO itemGroup VALUES
    (0, 'ig0001', 'img_group_weapon'),
    (1, 'ig0002', 'img_group_armor'),
    (2, 'ig0003', 'img_group_jewelry'),
    (3, 'ig0004', 'img_group_others');

-- Types: 0-13 weapons (code knows 5 horn, 7 gunlance, 8-9 axes, 10 glaive, 11-12 bowguns,
-- 13 bow), 14-18 armor, 19 charm, 20-21 plain jewelry, 22 decoration, 23+ others.
INSERT INTO itemType (_id, nameId, imageId, groupId) VALUES
    (0, 'itw0001', 'img_weapon_great_sword', 0),
    (1, 'itw0002', 'img_weapon_long_sword', 0),
    (2, 'itw0003', 'img_weapon_sword_shield', 0),
    (3, 'itw0004', 'img_weapon_dual_blades', 0),
    (4, 'itw0005', 'img_weapon_hammer', 0),
    (5, 'itw0006', 'img_weapon_horn', 0),
    (6, 'itw0007', 'img_weapon_lance', 0),
    (7, 'itw0008', 'img_weapon_gunlance', 0),
    (8, 'itw0009', 'img_weapon_switch_axe', 0),
    (9, 'itw0010', 'img_weapon_charge_blade', 0),
    (10, 'itw0011', 'img_weapon_glaive', 0),
    (11, 'itw0012', 'img_weapon_light_bowgun', 0),
    (12, 'itw0013', 'img_weapon_heavy_bowgun', 0),
    (13, 'itw0014', 'img_weapon_bow', 0),
    (14, 'data_itemtype_head', 'img_armor_head', 1),
    (15, 'data_itemtype_torso', 'img_armor_torso', 1),
    (16, 'data_itemtype_arms', 'img_armor_arms', 1),
    (17, 'data_itemtype_waist', 'img_armor_waist', 1),
    (18, 'data_itemtype_feet', 'img_armor_feet', 1),
    (19, 'data_itemtype_charm', 'img_jewelry_charm', 2),
    (20, 'data_itemtype_ring', 'img_jewelry_ring', 2),
    (21, 'data_itemtype_amulet', 'img_jewelry_amulet', 2),
    (22, 'data_itemtype_decoration', 'img_type_decoration', 2),
    (23, 'data_itemtype_material', 'img_type_material', 3),
    (24, 'data_itemtype_ore', 'img_type_ore', 3),
    (25, 'data_itemtype_consumable', 'img_type_consumable', 3);

-- Weapons, one per type, _id = type + 1 (so items 1-3 are equipment, see customSearch).
-- else1..3: horn = note drawables; gunlance = shelling format, level; axes = phial name, value
-- (0 = name shown as is); glaive = kinsect bonus; bowguns = special ammo, deviation, mods limit.
INSERT INTO item (_id, nameId, imageId, typeId, rarity, holdLimit, buyPrice, sellPrice,
    alchemyPoint, supportItem, defence, maxDefence, slot1, slot2, slot3,
    fire, water, thunder, ice, dragon, slotLevel, damage, affinity,
    seal, element, elementValue, else1, else2, else3) VALUES
    (1, 'data_item_iron_great_sword', 'img_weapon_great_sword', 0, 1, 0, 0, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 480, -10, '0', '0', 0, '0', '0', '0'),
    (2, 'data_item_flame_long_sword', 'img_weapon_long_sword', 1, 4, 0, 0, 0, 0, 0, 10, 0,
        2, 1, 0, 0, 0, 0, 0, 0, 0, 330, 10, 'data_seal_low', 'data_element_fire', 120,
        '0', '0', '0'),
    (3, 'data_item_iron_sword', 'img_weapon_sword_shield', 2, 1, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 210, 0, '0', '0', 0, '0', '0', '0'),
    (4, 'data_item_twin_daggers', 'img_weapon_dual_blades', 3, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 1, 0, 0, 0, 0, 0, 0, 0, 200, 5, '0', 'data_element_water', 90, '0', '0', '0'),
    (5, 'data_item_stone_hammer', 'img_weapon_hammer', 4, 1, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 520, 0, 'data_seal_high', '0', 0, '0', '0', '0'),
    (6, 'data_item_bone_horn', 'img_weapon_horn', 5, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 420, 0, '0', '0', 0,
        'img_note_white', 'img_note_red', 'img_note_blue'),
    (7, 'data_item_iron_lance', 'img_weapon_lance', 6, 1, 0, 0, 0, 0, 0, 20, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 230, 0, '0', '0', 0, '0', '0', '0'),
    (8, 'data_item_iron_gunlance', 'img_weapon_gunlance', 7, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 250, 0, '0', '0', 0, 'data_shelling_normal', '2', '0'),
    (9, 'data_item_iron_switch_axe', 'img_weapon_switch_axe', 8, 2, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 370, 0, '0', '0', 0, 'data_phial_power', '0', '0'),
    (10, 'data_item_iron_charge_blade', 'img_weapon_charge_blade', 9, 3, 0, 0, 0, 0, 0, 0, 0,
        2, 0, 0, 0, 0, 0, 0, 0, 0, 360, 0, '0', 'data_element_thunder', 150,
        'data_phial_element', '150', '0'),
    (11, 'data_item_iron_glaive', 'img_weapon_glaive', 10, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 300, 0, '0', '0', 0, 'data_kinsect_speed', '0', '0'),
    (12, 'data_item_light_gun', 'img_weapon_light_bowgun', 11, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 1, 0, 0, 0, 0, 0, 0, 0, 240, 0, '0', '0', 0,
        'data_ammo_blast', 'data_deviation_none', '5'),
    (13, 'data_item_heavy_gun', 'img_weapon_heavy_bowgun', 12, 3, 0, 0, 0, 0, 0, 0, 0,
        2, 0, 0, 0, 0, 0, 0, 0, 0, 310, -5, '0', '0', 0,
        'data_ammo_beam', 'data_deviation_mild', '3'),
    (14, 'data_item_hunter_bow', 'img_weapon_bow', 13, 2, 0, 0, 0, 0, 0, 0, 0,
        1, 0, 0, 0, 0, 0, 0, 0, 0, 200, 0, '0', 'data_element_water', 60, '0', '0', '0');

-- Armor set 1 (14-18 head, torso, arms, waist, feet): defence (max), signed resistances, slots.
INSERT INTO item (_id, nameId, imageId, typeId, rarity, holdLimit, buyPrice, sellPrice,
    alchemyPoint, supportItem, defence, maxDefence, slot1, slot2, slot3,
    fire, water, thunder, ice, dragon, slotLevel, damage, affinity,
    seal, element, elementValue, else1, else2, else3) VALUES
    (15, 'data_item_drake_helm', 'img_armor_head', 14, 3, 0, 0, 0, 0, 0, 20, 40,
        1, 0, 0, 2, -1, 0, 1, -2, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (16, 'data_item_drake_mail', 'img_armor_torso', 15, 3, 0, 0, 0, 0, 0, 22, 44,
        2, 1, 0, 2, -1, 0, 1, -2, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (17, 'data_item_drake_gloves', 'img_armor_arms', 16, 3, 0, 0, 0, 0, 0, 20, 40,
        0, 0, 0, 2, -1, 0, 1, -2, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (18, 'data_item_drake_belt', 'img_armor_waist', 17, 3, 0, 0, 0, 0, 0, 18, 36,
        1, 1, 0, 2, -1, 0, 1, -2, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (19, 'data_item_drake_greaves', 'img_armor_feet', 18, 3, 0, 0, 0, 0, 0, 20, 40,
        3, 0, 0, 2, -1, 0, 1, -2, 0, 0, 0, '0', '0', 0, '0', '0', '0');

-- Jewelry: a charm (19), plain jewelry (20, 21: no custom slot), decorations (22, slotLevel =
-- slot size they need).
INSERT INTO item (_id, nameId, imageId, typeId, rarity, holdLimit, buyPrice, sellPrice,
    alchemyPoint, supportItem, defence, maxDefence, slot1, slot2, slot3,
    fire, water, thunder, ice, dragon, slotLevel, damage, affinity,
    seal, element, elementValue, else1, else2, else3) VALUES
    (20, 'data_item_guard_charm', 'img_jewelry_charm', 19, 2, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (21, 'data_item_silver_ring', 'img_jewelry_ring', 20, 1, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (22, 'data_item_stone_amulet', 'img_jewelry_amulet', 21, 1, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (23, 'data_item_attack_jewel', 'img_item_attack_jewel', 22, 5, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, '0', '0', 0, '0', '0', '0'),
    (24, 'data_item_guard_jewel', 'img_item_guard_jewel', 22, 5, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, '0', '0', 0, '0', '0', '0');

-- Others: materials, ore and a consumable with hold limits and prices.
INSERT INTO item (_id, nameId, imageId, typeId, rarity, holdLimit, buyPrice, sellPrice,
    alchemyPoint, supportItem, defence, maxDefence, slot1, slot2, slot3,
    fire, water, thunder, ice, dragon, slotLevel, damage, affinity,
    seal, element, elementValue, else1, else2, else3) VALUES
    (25, 'data_item_drake_scale', 'img_item_drake_scale', 23, 4, 99, 0, 200, 2, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (26, 'data_item_drake_claw', 'img_item_drake_claw', 23, 5, 99, 0, 450, 3, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (27, 'data_item_beetle_shell', 'img_item_beetle_shell', 23, 1, 99, 0, 30, 1, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (28, 'data_item_herb_leaf', 'img_item_herb_leaf', 23, 1, 10, 8, 2, 1, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (29, 'data_item_blue_mushroom', 'img_item_blue_mushroom', 23, 1, 10, 0, 3, 1, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (30, 'data_item_iron_ore', 'img_type_ore', 24, 1, 99, 0, 50, 1, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0'),
    (31, 'data_item_healing_drink', 'img_type_consumable', 25, 1, 10, 60, 6, 1, 1, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '0', '0', 0, '0', '0', '0');

-- Sharpness of the blade weapons (1-11): red, orange, yellow, green, blue, white; 40 units.
INSERT INTO sharp (itemId, sharp1, sharp2, sharp3, sharp4, sharp5, sharp6,
    exSharp1, exSharp2, exSharp3, exSharp4, exSharp5, exSharp6) VALUES
    (1, 8, 8, 12, 8, 0, 0, 8, 8, 12, 8, 4, 0),
    (2, 5, 5, 10, 10, 6, 0, 5, 5, 10, 10, 6, 4),
    (3, 10, 10, 10, 6, 0, 0, 10, 10, 10, 6, 4, 0),
    (4, 6, 6, 10, 10, 4, 0, 6, 6, 10, 10, 6, 2),
    (5, 12, 10, 10, 4, 0, 0, 12, 10, 10, 8, 0, 0),
    (6, 8, 8, 10, 8, 2, 0, 8, 8, 10, 8, 6, 0),
    (7, 10, 8, 10, 8, 0, 0, 10, 8, 10, 8, 4, 0),
    (8, 10, 8, 10, 8, 0, 0, 10, 8, 10, 8, 4, 0),
    (9, 8, 8, 12, 8, 0, 0, 8, 8, 12, 8, 4, 0),
    (10, 6, 8, 10, 10, 2, 0, 6, 8, 10, 10, 4, 2),
    (11, 8, 8, 12, 8, 0, 0, 8, 8, 12, 8, 4, 0);

-- Bow coatings (drawables).
INSERT INTO coating (itemId, imageId) VALUES
    (14, 'img_coating_close'),
    (14, 'img_coating_power'),
    (14, 'img_coating_poison');

-- Bowgun ammo capacities (0 = cannot load).
INSERT INTO ammo (itemId, nml1, nml2, nml3, prs1, prs2, prs3, spd1, spd2, spd3,
    stk1, stk2, stk3, cst1, cst2, cst3, rec1, rec2, psn1, psn2, par1, par2, slp1, slp2,
    exh1, exh2, fire, water, thunder, ice, dragon, slc, wyv, dmn, arm, tnq) VALUES
    (12, 6, 5, 0, 3, 0, 0, 4, 3, 0, 1, 0, 0, 0, 0, 0, 5, 3, 4, 0, 3, 0, 3, 0,
        2, 0, 4, 0, 4, 0, 0, 0, 0, 1, 1, 2),
    (13, 5, 4, 3, 3, 3, 0, 2, 2, 2, 2, 1, 0, 1, 0, 0, 2, 0, 2, 2, 2, 0, 2, 2,
        2, 2, 0, 3, 0, 3, 1, 2, 1, 1, 1, 4);

-- Recipes: product item, units made, cost; recipeDetail lists the reagents.
-- Healing Drink (31) has two recipes, the second makes 2.
INSERT INTO recipe (_id, itemId, count, cost) VALUES
    (1, 1, 1, 200),
    (2, 2, 1, 1200),
    (3, 15, 1, 600),
    (4, 16, 1, 700),
    (5, 31, 1, 0),
    (6, 31, 2, 0);
INSERT INTO recipeDetail (recipeId, itemId, count) VALUES
    (1, 30, 4),
    (2, 25, 3),
    (2, 30, 5),
    (3, 25, 2),
    (3, 26, 1),
    (4, 25, 3),
    (5, 28, 1),
    (5, 29, 1),
    (6, 28, 3);

-- Armor set 1 (all five pieces) and its set bonuses: skill 3 at 2 pieces, skill 4 at 4.
INSERT INTO itemSet (setId, itemId) VALUES (1, 15), (1, 16), (1, 17), (1, 18), (1, 19);
INSERT INTO setSkill (setId, skillId, piece) VALUES (1, 3, 2), (1, 4, 4);

-- Skill points granted by items.
INSERT INTO itemSkill (itemId, skillId, level) VALUES
    (2, 1, 1),
    (15, 2, 1),
    (16, 1, 1),
    (17, 2, 1),
    (20, 2, 2),
    (23, 1, 1),
    (24, 2, 1);

-- ---------------------------------------------------------------------------------------------
-- Skills
-- ---------------------------------------------------------------------------------------------

INSERT INTO skillType VALUES
    (1, 'data_skilltype_offense'),
    (2, 'data_skilltype_defense'),
    (3, 'st0005');

-- 1-2 granted by items, 3-4 set bonuses, 5 granted by nothing.
INSERT INTO skill (_id, nameId, typeId, description) VALUES
    (1, 'data_skill_attack_boost', 1, 'data_skill_attack_boost_desc'),
    (2, 'data_skill_sturdy_guard', 2, 'data_skill_sturdy_guard_desc'),
    (3, 'data_skill_drake_spirit', 3, 'data_skill_drake_spirit_desc'),
    (4, 'data_skill_drake_mastery', 3, 'data_skill_drake_mastery_desc'),
    (5, 'data_skill_keen_eye', 1, 'data_skill_keen_eye_desc');

-- Effect names are formats taking the value as text (%s); effect 4 is shown as is (value 0).
INSERT INTO effect VALUES
    (1, 'data_effect_attack'),
    (2, 'data_effect_affinity'),
    (3, 'data_effect_defence'),
    (4, 'data_effect_stamina');

-- Levels from 1; Attack Boost level 3 has two effects.
INSERT INTO skillEffect (skillId, effectId, level, value) VALUES
    (1, 1, 1, 3),
    (1, 1, 2, 6),
    (1, 1, 3, 9),
    (1, 2, 3, 2.5),
    (2, 3, 1, 10),
    (2, 3, 2, 20),
    (2, 3, 3, 30),
    (3, 4, 1, 0),
    (4, 2, 1, 10),
    (5, 2, 1, 5),
    (5, 2, 2, 10);

-- ---------------------------------------------------------------------------------------------
-- Maps
-- ---------------------------------------------------------------------------------------------

INSERT INTO area VALUES
    (1, 'data_area_green_valley', 'img_area_green_valley'),
    (2, 'data_area_grey_cave', 'img_area_grey_cave');

INSERT INTO map (_id, nameId, imageId, smallImageId, areaId) VALUES
    (1, 'data_map_valley_north', 'img_map_valley_north', 'img_map_valley_north_small', 1),
    (2, 'data_map_valley_south', 'img_map_valley_south', 'img_map_valley_south_small', 1),
    (3, 'data_map_cave_hall', 'img_map_cave_hall', 'img_map_cave_hall_small', 2),
    (4, 'data_map_cave_depths', 'img_map_cave_depths', 'img_map_cave_depths_small', 2);

-- Gathering of OTHERS items (classId 0 low, 1 high; type 0 none, 1 rare, 2 flourishing,
-- 3 upsurge): maps 1 and 2 in both ranks, map 3 low rank only, map 4 nothing.
INSERT INTO itemLocation (itemId, mapId, classId, type) VALUES
    (28, 1, 0, 0),
    (30, 1, 0, 1),
    (28, 1, 1, 2),
    (29, 1, 1, 3),
    (29, 2, 0, 0),
    (30, 2, 1, 3),
    (30, 3, 0, 2);

-- ---------------------------------------------------------------------------------------------
-- Search
-- ---------------------------------------------------------------------------------------------

-- type 0 skill, 1 monster, 2 item; skills have no image ('0').
INSERT INTO search (id, nameId, imageId, type, keyEnUs, keyJaJp, keyZhTw) VALUES
    (1, 'data_skill_attack_boost', '0', 0, 'Attack Boost', 'こうげききょうか', '攻擊強化'),
    (2, 'data_skill_sturdy_guard', '0', 0, 'Sturdy Guard', 'がんじょうガード', '堅固防禦'),
    (3, 'data_skill_drake_spirit', '0', 0, 'Drake Spirit', 'ドレイクのこころ', '蜥龍之心'),
    (4, 'data_skill_drake_mastery', '0', 0, 'Drake Mastery', 'ドレイクのわざ', '蜥龍之技'),
    (5, 'data_skill_keen_eye', '0', 0, 'Keen Eye', 'するどいめ', '銳利之眼'),
    (1, 'data_monster_red_drake', 'img_monster_red_drake', 1, 'Red Drake', 'あかドレイク', '赤蜥龍'),
    (2, 'data_monster_blue_drake', 'img_monster_blue_drake', 1, 'Blue Drake', 'あおドレイク', '藍蜥龍'),
    (3, 'data_monster_pebble_beetle', 'img_monster_pebble_beetle', 1, 'Pebble Beetle', 'こいしむし', '石子蟲'),
    (1, 'data_item_iron_great_sword', 'img_weapon_great_sword', 2, 'Iron Great Sword', 'てつのたいけん', '鐵大劍'),
    (2, 'data_item_flame_long_sword', 'img_weapon_long_sword', 2, 'Flame Long Sword', 'ほのおのたち', '火焰長刀'),
    (3, 'data_item_iron_sword', 'img_weapon_sword_shield', 2, 'Iron Sword', 'てつのかたてけん', '鐵單手劍'),
    (4, 'data_item_twin_daggers', 'img_weapon_dual_blades', 2, 'Twin Daggers', 'ふたごのたんけん', '雙子短劍'),
    (5, 'data_item_stone_hammer', 'img_weapon_hammer', 2, 'Stone Hammer', 'いしのハンマー', '石錘'),
    (6, 'data_item_bone_horn', 'img_weapon_horn', 2, 'Bone Horn', 'ほねのふえ', '骨笛'),
    (7, 'data_item_iron_lance', 'img_weapon_lance', 2, 'Iron Lance', 'てつのやり', '鐵長槍'),
    (8, 'data_item_iron_gunlance', 'img_weapon_gunlance', 2, 'Iron Gunlance', 'てつのじゅうそう', '鐵火槍'),
    (9, 'data_item_iron_switch_axe', 'img_weapon_switch_axe', 2, 'Iron Switch Axe', 'てつのかわりおの', '鐵變斧'),
    (10, 'data_item_iron_charge_blade', 'img_weapon_charge_blade', 2, 'Iron Charge Blade', 'てつのたてけん', '鐵盾刃'),
    (11, 'data_item_iron_glaive', 'img_weapon_glaive', 2, 'Iron Glaive', 'てつのぼう', '鐵長棍'),
    (12, 'data_item_light_gun', 'img_weapon_light_bowgun', 2, 'Light Gun', 'かるいじゅう', '輕銃'),
    (13, 'data_item_heavy_gun', 'img_weapon_heavy_bowgun', 2, 'Heavy Gun', 'おもいじゅう', '重銃'),
    (14, 'data_item_hunter_bow', 'img_weapon_bow', 2, 'Hunter Bow', 'かりゆみ', '獵弓'),
    (15, 'data_item_drake_helm', 'img_armor_head', 2, 'Drake Helm', 'ドレイクのかぶと', '蜥龍頭盔'),
    (16, 'data_item_drake_mail', 'img_armor_torso', 2, 'Drake Mail', 'ドレイクのよろい', '蜥龍鎧甲'),
    (17, 'data_item_drake_gloves', 'img_armor_arms', 2, 'Drake Gloves', 'ドレイクのこて', '蜥龍護手'),
    (18, 'data_item_drake_belt', 'img_armor_waist', 2, 'Drake Belt', 'ドレイクのおび', '蜥龍腰帶'),
    (19, 'data_item_drake_greaves', 'img_armor_feet', 2, 'Drake Greaves', 'ドレイクのすねあて', '蜥龍護腿'),
    (20, 'data_item_guard_charm', 'img_jewelry_charm', 2, 'Guard Charm', 'まもりのおまもり', '守護護符'),
    (21, 'data_item_silver_ring', 'img_jewelry_ring', 2, 'Silver Ring', 'ぎんのゆびわ', '銀戒指'),
    (22, 'data_item_stone_amulet', 'img_jewelry_amulet', 2, 'Stone Amulet', 'いしのくびかざり', '石項鍊'),
    (23, 'data_item_attack_jewel', 'img_item_attack_jewel', 2, 'Attack Jewel', 'こうげきのたま', '攻擊寶珠'),
    (24, 'data_item_guard_jewel', 'img_item_guard_jewel', 2, 'Guard Jewel', 'まもりのたま', '守護寶珠'),
    (25, 'data_item_drake_scale', 'img_item_drake_scale', 2, 'Drake Scale', 'ドレイクのうろこ', '蜥龍鱗'),
    (26, 'data_item_drake_claw', 'img_item_drake_claw', 2, 'Drake Claw', 'ドレイクのつめ', '蜥龍爪'),
    (27, 'data_item_beetle_shell', 'img_item_beetle_shell', 2, 'Beetle Shell', 'むしのから', '甲蟲殼'),
    (28, 'data_item_herb_leaf', 'img_item_herb_leaf', 2, 'Herb Leaf', 'くすりのは', '藥草葉'),
    (29, 'data_item_blue_mushroom', 'img_item_blue_mushroom', 2, 'Blue Mushroom', 'あおキノコ', '藍蘑菇'),
    (30, 'data_item_iron_ore', 'img_type_ore', 2, 'Iron Ore', 'てつのいし', '鐵礦石'),
    (31, 'data_item_healing_drink', 'img_type_consumable', 2, 'Healing Drink', 'いやしのみず', '治療水');

-- One row per equipment item (weapon, armor, jewelry; never others), keys as in search.
-- uniqueId = 1000 + item id, fixed once given: custom-set files store it.
INSERT INTO customSearch (id, typeId, keyJaJp, keyEnUs, keyZhTw, uniqueId)
    SELECT s.id, i.typeId, s.keyJaJp, s.keyEnUs, s.keyZhTw, 1000 + s.id
    FROM search s, item i, itemType t
    WHERE s.type = 2 AND i._id = s.id AND t._id = i.typeId AND t.groupId IN (0, 1, 2)
    ORDER BY s.id;

COMMIT;
